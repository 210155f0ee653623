/*
 * Hosts the vehicle screen: a title bar with left, right and search icons above four child tab
 * fragments, which FragmentTabAdapter switches using the activity's top RadioGroup.
 * onActivityCreated binds the views first and then builds the tab list and adapter, because
 * intitData needs mTitleTextView and mainRg. Tab changes arrive in OnRgsExtraCheckedChanged, which
 * records the index and refreshes once if MainActivity flagged that tab. The right icon triggers a
 * refresh that is rate-limited by a one-second Timer, whose ticks go to a Handler that increments
 * mTime.
 */
package net.zalnemex.iems.mainfragment.model;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.zalnemex.iems.attention.ui.AttentionFragment;
import net.zalnemex.iems.fault.ui.FaultFragment;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iems.main.ui.MainActivity;
import net.zalnemex.iems.searchcar.ui.SearchActivity;
import net.zalnemex.iems.statusgroup.ui.StatusGroupFragment;
import net.zalnemex.iems.utils.FragmentTabAdapter;
import net.zalnemex.iems.vehiclegroup.ui.VehicleGroupFragment;
import net.zalnemex.iemssupport.R;

public class VehicleFragment extends Fragment implements FragmentTabAdapter.OnRgsExtraCheckedChangedListener, View.OnClickListener {
    String TAG = VehicleFragment.class.getSimpleName();
    private View contentView;
    MainActivity mainActivity;
    private ImageView mLeftIcon;
    private ImageView mRightIcon;
    private TextView mTitleTextView;
    private ImageView search_btn;

    private RadioGroup mainRg;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    FragmentTabAdapter fragmentAdapter;

    /**
     * Index of the selected tab, set on each tab change. refreshCurrentFragment switches on it to
     * pick the label it records.
     */
    int currentFragment;

    /**
     * Holds the same index as currentFragment. onClick uses it to add the state extra for tab 3.
     */
    int currentTab;

    /**
     * Counts timer ticks since the last refresh, roughly one per second. The count is compared
     * with the vehicle_top_menu_refresh resource to throttle the right icon.
     */
    int mTime = 0;
    Timer timer = null;
    private MyTimerTask mTimerTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "DeviceNumberFragment onCreate -->"+this);
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mainActivity.setSlidingMenu(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "DeviceNumberFragment onCreateView");
        contentView = inflater.inflate(R.layout.fragment_vehicle, null);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG, "DeviceNumberFragment onActivityCreated");
        setupViews();
        intitData();
    }

    private void intitData() {
        mTitleTextView.setText(getResources().getString(R.string.parent_fragment_menu_vehicle_title));
        fragmentList.add(new AttentionFragment());
        fragmentList.add(new StatusGroupFragment());
        fragmentList.add(new VehicleGroupFragment());
        fragmentList.add(new FaultFragment());
        // The child fragments are placed into main_tab_top_content and driven by mainRg.
        // Registering this fragment routes tab changes to OnRgsExtraCheckedChanged.
        fragmentAdapter = new FragmentTabAdapter(this, fragmentList, R.id.main_tab_top_content, mainRg, 0);
        fragmentAdapter.setOnRgsExtraCheckedChangedListener(this);
    }


    private void setupViews() {
        mLeftIcon = (ImageView) contentView.findViewById(R.id.iv_left_icon);
        mRightIcon = (ImageView) contentView.findViewById(R.id.iv_right_icon);

        mTitleTextView = (TextView) contentView.findViewById(R.id.tv_title);

        search_btn = (ImageView) contentView.findViewById(R.id.vehicle_search_img);
        search_btn.setVisibility(View.VISIBLE);
        // The tab RadioGroup belongs to the activity's layout, not contentView, so it is found
        // through getActivity().
        mainRg = (RadioGroup) getActivity().findViewById(R.id.main_tabs_top_rg);

        mLeftIcon.setOnClickListener(this);
        mRightIcon.setOnClickListener(this);
        search_btn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        Log.e(TAG, "DeviceNumberFragment onResume");
        super.onResume();
        mainActivity = (MainActivity) getActivity();
        mainActivity.setSlidingMenu(false);
        JournalRecordutils.setdata(mainActivity, "车辆列表");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "DeviceNumberFragment onDestroy");
        // The timer exists only after the first right-icon click. Cancelling both stops further
        // ticks from being posted once the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mLeftIcon) {
            mainActivity.showLeftMenu();
        } else if (view == mRightIcon) {
            // After the first refresh, a click refreshes only when mTime exceeds the resource
            // value. For example, with 30 there, a click at mTime 31 refreshes and resets the
            // count to 1, while a click at 20 shows the wait toast. A non-numeric resource makes
            // Integer.valueOf throw NumberFormatException.
            if (timer != null && mTimerTask != null) {
                if (mTime > Integer.valueOf(getResources().getString(R.string.vehicle_top_menu_refresh))) {
                    mTime = 1;
                    refreshCurrentFragment();
                } else {
                    Toast to = Toast.makeText(getActivity(), getResources().getString(com.sam.R.string.waitrefresh), Toast.LENGTH_SHORT);
                    to.show();
                }
            } else {
                // On the first click, start a timer that ticks every second after a one-second
                // delay, then refresh at once.
                timer = new Timer();
                mTimerTask = new MyTimerTask();
                timer.schedule(mTimerTask, 1000, 1000);
                mTime = 1;
                refreshCurrentFragment();
            }
        } else if (view == search_btn) {
            // Tab 3 opens the search screen with state 2 in its extras. Every other tab opens it
            // without extras.
            if (currentTab != 3) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("state", 2);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    private void refreshCurrentFragment() {
        // Each known index records its own label through JournalRecordutils.setdata and then asks
        // MainActivity to refresh. An index outside 0 to 3 does nothing.
        switch (currentFragment) {
            case 0:
                new JournalRecordutils();
                JournalRecordutils.setdata(getActivity(), "车辆列表");
                if (getActivity() instanceof MainActivity) {
                    MainActivity ma = (MainActivity) getActivity();
                    ma.RefreshFragment();
                }
                break;
            case 1:
                new JournalRecordutils();
                JournalRecordutils.setdata(getActivity(), "状态分组");
                if (getActivity() instanceof MainActivity) {
                    MainActivity ma = (MainActivity) getActivity();
                    ma.RefreshFragment();
                }
                break;
            case 2:
                new JournalRecordutils();
                JournalRecordutils.setdata(getActivity(), "车辆分组");
                if (getActivity() instanceof MainActivity) {
                    MainActivity ma = (MainActivity) getActivity();
                    ma.RefreshFragment();
                }
                break;
            case 3:
                new JournalRecordutils();
                JournalRecordutils.setdata(getActivity(), "现行故障");
                if (getActivity() instanceof MainActivity) {
                    MainActivity ma = (MainActivity) getActivity();
                    ma.RefreshFragment();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
        currentTab = index;
        currentFragment = index;
        // The large count means that the first right-icon click after a tab switch passes the
        // threshold check whenever the resource value is below 600000.
        mTime = 600000;
        MainActivity ma = (MainActivity) getActivity();
        // Each tab has a flag on MainActivity. When the flag is set, the tab is refreshed once on
        // selection and the flag is cleared, so later selections skip the refresh.
        if (index == 0 && ma.attention_fresh == true) {
            ma.RefreshFragment();
            ma.attention_fresh = false;
        }
        if (index == 1 && ma.status_fresh == true) {
            ma.RefreshFragment();
            ma.status_fresh = false;
        }
        if (index == 2 && ma.vehicle_fresh == true) {
            ma.RefreshFragment();
            ma.vehicle_fresh = false;
        }
        if (index == 3 && ma.fault_fresh == true) {
            ma.RefreshFragment();
            ma.fault_fresh = false;
        }
    }

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // This runs on the Timer's background thread, so the tick is handed to the handler
            // instead of touching mTime here.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Built without a Looper argument, the handler processes messages on the thread that
     * constructed this fragment, and mTime is incremented there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mTime++;
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
