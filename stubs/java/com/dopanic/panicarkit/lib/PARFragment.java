/* Stand-in for the PanicAR kit, which no registry serves: no camera or sensors; its view shows one label per added point of interest (the label layout with its title and description) and runs the label click listener on a tap. */
package com.dopanic.panicarkit.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class PARFragment extends Fragment {

    protected int viewLayoutId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(viewLayoutId, container, false);
        for (PARPoiLabel poi : PARController.getInstance().pois) {
            View label = inflater.inflate(poi.layoutId, view, false);
            ArrayList<View> texts = new ArrayList<View>();
            collectTextViews(label, texts);
            ((TextView) texts.get(0)).setText(poi.title);
            ((TextView) texts.get(1)).setText(poi.description);
            label.setBackgroundResource(poi.backgroundImageResource);
            label.setOnClickListener(poi.onClickListener);
            view.addView(label);
        }
        return view;
    }

    /** The label's first two text views hold its title and description. */
    private static void collectTextViews(View view, ArrayList<View> texts) {
        if (view instanceof TextView) {
            texts.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTextViews(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The points belong to the view that showed them; the next one adds its own.
        PARController.getInstance().pois.clear();
    }
}
