/*
 * Shows the fragment_map layout inside MainActivity with the activity's sliding menu turned off.
 * The inflated view is cached in contentView and reused when the view is recreated. onCreate and
 * onResume both fetch the host activity and disable the menu, and setupViews runs once the
 * activity is created.
 */
package net.zalnemex.iems.mainfragment.model;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.zalnemex.iems.main.ui.MainActivity;
import net.zalnemex.iemssupport.R;

public class MapFragment extends Fragment {
    String TAG = MapFragment.class.getSimpleName();
    private View contentView;
    MainActivity mainActivity=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "MessageCenterFragment onCreate");
        super.onCreate(savedInstanceState);
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        if(mainActivity==null){
            mainActivity = (MainActivity) getActivity();
            mainActivity.setSlidingMenu(false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The menu is switched off again on each resume, not only at creation.
        if(mainActivity==null){
            mainActivity = (MainActivity) getActivity();
            mainActivity.setSlidingMenu(false);
        }else {
            mainActivity.setSlidingMenu(false);
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "MessageCenterFragment onCreateView");
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_map, null);
        }
        // A cached view can still be attached to an earlier container. Detaching it lets the
        // framework add it again, since a View may have only one parent.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG, "MessageCenterFragment onActivityCreated");
        setupViews();
    }

    private void setupViews() {}

    @Override
    public void onDestroy() {
        Log.e(TAG, "MessageCenterFragment onDestroy");
        super.onDestroy();
    }

}
