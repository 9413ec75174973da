/*
 * Lists the name of each loaded food type behind a loading animation, and opens the restaurant
 * list for the tapped type. The names come from the shared FoodTypes list. They are copied on
 * creation if that list is already filled, and again whenever a broadcast reports that food types
 * are done. The tap handler relies on the names keeping the same order as that list.
 */
package lanvotec.com.menucomdo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import lanvotec.com.menucomdo.Model.FoodType;
import lanvotec.com.menucomdo.Model.FoodTypes;

import java.util.ArrayList;

/**
 * The food types by name; a tap lists that type's restaurants in RestaurantsListActivity.
 */
public class FoodTypeListFragment extends Fragment {

    /**
     * The adapter's backing list, so it is refilled in place; replacing it would leave the adapter
     * on the old list.
     */
    private ArrayList<String> foodTypeNames = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private BroadcastReceiver mReceiver;
    private ImageView rocketImage;
    private AnimationDrawable rocketAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_food_type_list, container, false);
        rocketImage = (ImageView) v.findViewById(R.id.loadingAnimation);
        rocketImage.setBackgroundResource(R.drawable.loading);
        rocketAnimation = (AnimationDrawable) rocketImage.getBackground();
        rocketAnimation.start();

        ListView foodTypeList = (ListView) v.findViewById(R.id.foodTypeList);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, foodTypeNames);
        foodTypeList.setAdapter(adapter);
        foodTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes FoodTypes directly, which holds because showFoodTypes copies
                // the names in list order: tapping the third name selects the third FoodType.
                FoodType.instance = FoodTypes.getInstance().getList().get(position);
                startActivity(new Intent(getActivity(), RestaurantsListActivity.class));
            }
        });
        // Covers a load that finished before this view existed; otherwise the broadcast heard in
        // onResume fills the list.
        showFoodTypes();
        return v;
    }

    // FoodTypes is filled and sorted by name by RestaurantManager before it announces them.
    private void showFoodTypes() {
        // With no food types yet, the animation keeps running and the list stays empty.
        if (FoodTypes.getInstance().getList().size() > 0) {
            foodTypeNames.clear();
            for (FoodType foodType : FoodTypes.getInstance().getList()) {
                foodTypeNames.add(foodType.getNombre());
            }
            rocketAnimation.stop();
            rocketImage.setVisibility(View.INVISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is registered on each resume and dropped in onPause, so at most one is
        // active; it hears every ACTION_MAIN broadcast but acts only on those with a
        // "foodTypesDone" extra.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getStringExtra("foodTypesDone") != null) {
                    showFoodTypes();
                }
            }
        };
        getActivity().registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_MAIN));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mReceiver);
    }
}
