#!/usr/bin/env python3
"""Stand-in for the app's backends: the REST listing API under its several host names, the
business detail host (https), the Cloud Endpoints comment API and the image host. Every answer is
computed from stubs/data.json and the app's province and sector arrays. Serves http on 127.0.0.1:80
and https on 127.0.0.1:443 with a self-signed certificate for the app's host names, which it writes,
with a PKCS12 trust store holding it, to stubs/.tls/ before it starts."""
import json
import os
import re
import ssl
import subprocess
import threading
import xml.etree.ElementTree as ElementTree
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
TLS = os.path.join(HERE, '.tls')
DATA = json.load(open(os.path.join(HERE, 'data.json'), encoding='utf-8'))
DAYS = ['mon', 'tue', 'wed', 'thu', 'fri', 'sat', 'sun']


def string_array(name):
    tree = ElementTree.parse(os.path.join(HERE, '..', 'src', 'main', 'res', 'values', 'arrays.xml'))
    return [item.text.split('|') for item in tree.find(f"string-array[@name='{name}']")]


PROVINCES = {int(pid): name for pid, name in string_array('provincias_array')}
SECTORS = {int(sid): (int(pid), name) for sid, pid, name in string_array('sectores_array')}


def entries(businesses):
    """One list entry per venue, ordered by name, with that venue's province and coordinates."""
    rows = []
    for business, venue in sorted(((b, v) for b in businesses for v in b['venues']), key=lambda bv: bv[0]['name']):
        rows.append({'id': str(business['id']), 'name': business['name'],
                     'public_image_id': business['public_image_id'],
                     'province_name': PROVINCES[SECTORS[venue['sector']][0]],
                     'latitude': venue['latitude'], 'longitude': venue['longitude'],
                     'business_categories': business['categories']})
    return rows


def search(query):
    """query is q:;p:<province>[;s:<sector>][;b:<amenity>,...]: the venues in that province and
    sector, of businesses that offer every amenity given."""
    terms = dict(term.split(':', 1) for term in query.split(';') if ':' in term)
    province = int(terms['p'])
    sector = int(terms['s']) if terms.get('s') else None
    amenities = {int(code) for code in terms['b'].split(',')} if terms.get('b') else set()
    found = []
    for business in DATA['businesses']:
        if not amenities <= set(business['amenities']):
            continue
        venues = [v for v in business['venues'] if SECTORS[v['sector']][0] == province
                  and (sector is None or v['sector'] == sector)]
        if venues:
            found.append(dict(business, venues=venues))
    return entries(found)


def by_day(items, wrapper):
    return [{wrapper: dict({k: item[k] for k in ('name', 'business_name', 'description', 'public_image_id')},
                           **{day: int(day in item['days']) for day in DAYS})} for item in items]


def business(business_id):
    for b in DATA['businesses']:
        if str(b['id']) == business_id:
            return {'result': {
                'Business': {'twitter_handle': b['twitter'], 'instagram_handle': b['instagram'], 'email': b['email']},
                'ViewVenue': [{'sector_name': SECTORS[v['sector']][1], 'address': v['address'],
                               'hours_text': v['hours'], 'latitude': v['latitude'], 'longitude': v['longitude']}
                              for v in b['venues']],
                'ViewVenuePhone': [{'phone_number': phone} for phone in b['phones']],
                'BusinessImage': [{'public_image_id': image} for image in b['images']],
                'Menu': [{'id': b['menu']}] if b['menu'] is not None else []}}
    return None


def menu(menu_id):
    m = DATA['menus'].get(menu_id)
    if m is None:
        return None
    return {'result': {
        'Menu': {'id': menu_id, 'no_tips': m['no_tips'], 'no_tax': m['no_tax'], 'no_prices': m['no_prices']},
        'children': [{'MenuTree': {'name': c['name']},
                      'children': [{'MenuTree': {'name': i['name']},
                                    'DefaultMenuItem': {'description': i['description'], 'price': i['price']}}
                                   for i in c['items']]} for c in m['categories']]}}


def image_ids():
    ids = {s['public_image_id'] for s in DATA['seasons']}
    for b in DATA['businesses']:
        ids.update(b['images'])
        ids.add(b['public_image_id'])
    for key in ('offers', 'daily_menus', 'activities', 'recurring_activities'):
        ids.update(item['public_image_id'] for item in DATA[key])
    return ids - {None, ''}


def answer(path, params, query):
    """The JSON answer for a path, or None for 404."""
    if path == '/api/v1/categories.json':
        limit = int(params.get('limit', ['200'])[0])
        return {'result': [{'Category': {'id': str(c['id']), 'name': c['name']}} for c in DATA['categories'][:limit]]}
    if path == '/api/v1/businesses/list.json':
        return {'result': {'Business': entries(DATA['businesses'])}}
    if path == '/api/v1/businesses/search.json':
        found = search(re.search(r'query=([^&]*)', query).group(1))
        return {'result': {'Business': found[:int(params.get('limit', ['100'])[0])]}}
    if path == '/api/v1/seasons.json':
        return {'result': [{'Season': season} for season in DATA['seasons']]}
    if path == '/api/v1/offers.json':
        season = params.get('season', [None])[0]
        offers = [o for o in DATA['offers'] if season is None or o.get('season') == season]
        return {'result': {'recurring_offers': by_day(offers, 'BusinessRecurringOffer')}}
    if path == '/api/v1/daily_menus.json':
        return {'result': {'recurring_daily_menus': by_day(DATA['daily_menus'], 'BusinessRecurringDailyMenu')}}
    if path == '/api/v1/activities.json':
        return {'result': {'activities': [{'BusinessActivity': a} for a in DATA['activities']],
                           'recurring_activities': [{'BusinessRecurringActivity': a}
                                                    for a in DATA['recurring_activities']]}}
    if path == '/_ah/api/commentendpoint/v1/comment':
        return {'items': DATA['comments']} if DATA['comments'] else {}
    match = re.fullmatch(r'/api/v1/businesses/(\w+)\.json', path)
    if match:
        return business(match.group(1))
    match = re.fullmatch(r'/api/v1/menues/(\w+)\.json', path)
    if match:
        return menu(match.group(1))
    return None


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        image = re.fullmatch(r'/[^/]+/image/upload/(?:[^/]+/)?([^/]+?)(?:\.jpg)?', url.path)
        if image and self.headers.get('Host', '').startswith('res.cloudinary.com'):
            if image.group(1) in image_ids():
                return self.send(200, 'image/png', open(os.path.join(HERE, 'image.png'), 'rb').read())
            return self.send(404, 'text/plain', b'no such image')
        body = answer(url.path, parse_qs(url.query), url.query)
        if body is None:
            return self.send(404, 'application/json', b'{"error":"not found"}')
        self.send(200, 'application/json; charset=utf-8', json.dumps(body, ensure_ascii=False).encode('utf-8'))

    def send(self, status, kind, body):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


def make_certificate():
    os.makedirs(TLS, exist_ok=True)
    names = open(os.path.join(HERE, 'hosts')).read().split()[1:]
    san = 'subjectAltName=' + ','.join('DNS:' + name for name in names)
    subprocess.run(['openssl', 'req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-days', '30', '-subj', '/CN=stub',
                    '-addext', san, '-keyout', os.path.join(TLS, 'key.pem'), '-out', os.path.join(TLS, 'cert.pem')],
                   check=True, capture_output=True)
    store = os.path.join(TLS, 'trust.p12')
    if os.path.exists(store):
        os.remove(store)
    subprocess.run(['keytool', '-importcert', '-noprompt', '-alias', 'stub', '-file', os.path.join(TLS, 'cert.pem'),
                    '-keystore', store, '-storetype', 'PKCS12', '-storepass', 'stubpass'],
                   check=True, capture_output=True)


def main():
    make_certificate()
    plain = ThreadingHTTPServer(('127.0.0.1', 80), Handler)
    secure = ThreadingHTTPServer(('127.0.0.1', 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(TLS, 'cert.pem'), os.path.join(TLS, 'key.pem'))
    secure.socket = context.wrap_socket(secure.socket, server_side=True)
    threading.Thread(target=secure.serve_forever, daemon=True).start()
    print('stub server ready', flush=True)
    plain.serve_forever()


if __name__ == '__main__':
    main()
