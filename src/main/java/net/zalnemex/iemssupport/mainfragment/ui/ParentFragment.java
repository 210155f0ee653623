/*
 * Builds the bottom tab bar of the main screen. Five child fragments are handed to a
 * FragmentTabAdapter bound to the activity's RadioGroup. Each tab change is stored in the static
 * ModeConstants.tabCurrent and pushed to MainActivity.freshTitleLayout. That stored index drives
 * the rest: childOnClick forwards clicks to the matching child, onResume re-selects the third tab
 * when it is current, and a receiver for MyApplication.alarmAction either refreshes the screen or
 * shows a red dot on the third tab. The persisted fault state decides whether that dot is shown
 * when the tabs are built.
 */
package net.zalnemex.iemssupport.mainfragment.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.utils.FragmentTabAdapter;
import net.zalnemex.iems.utils.MyApplication;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.expert.ui.ExpertFragment;
import net.zalnemex.iemssupport.main.model.GetChildOnClick;
import net.zalnemex.iemssupport.main.model.RefreshFragmentInterface;
import net.zalnemex.iemssupport.main.ui.MainActivity;
import net.zalnemex.iemssupport.mainfragment.model.MyRadioButton;
import net.zalnemex.iemssupport.map.ui.ClusterMapFragment;
import net.zalnemex.iemssupport.notifications.ui.MalfunctionFragment;
import net.zalnemex.iemssupport.report.ui.MCReportMainFragment;
import net.zalnemex.iemssupport.vclinfo.ui.VclInfoMainFragment;

public class ParentFragment extends Fragment implements View.OnClickListener, FragmentTabAdapter.OnRgsExtraCheckedChangedListener, RefreshFragmentInterface, GetChildOnClick {

    private ISystemConfig systemconfig;
    private RadioGroup mainRg;
    /**
     * Used both as the log tag and as the page name for MobclickAgent, whose start and end calls
     * are paired in onResume and onPause.
     */
    private final String mPageName = "底部菜单的fragment--多客户模式";
    Map<String, Object> map = new HashMap<String, Object>();
    FragmentTabAdapter fragmentAdapter;
    /**
     * Order matters: positions 0 to 4 are the tab indices used by childOnClick, and index 2, the
     * MalfunctionFragment, goes with the main_tab_rb_c button held in warn_btn.
     */
    private List<Fragment> fragmentList = new ArrayList<>();// 定义要装fragment的列表
    private MyRadioButton warn_btn;

    //接受消息推送信息
    MalfunctionReceiver receiver = new MalfunctionReceiver();

    public ParentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(mPageName, "onCreate");
        super.onCreate(savedInstanceState);
        setSystemconfig(SystemConfigFactory.getInstance(getActivity()).getSystemConfig());
        IntentFilter filter = new IntentFilter(
                MyApplication.alarmAction);
        // Registered on the host activity, so broadcasts arrive for the whole span from onCreate
        // to onDestroy, including while this fragment is paused.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(mPageName, "onCreateView");

        return inflater.inflate(R.layout.fragment_parent, container, false);
    }

    @SuppressLint("InflateParams")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(mPageName, "onActivityCreated");
        // Views are looked up through the activity rather than this fragment's own view, so the
        // tab group and buttons must be reachable from the activity's window.
        warn_btn = ((MyRadioButton) getActivity().findViewById(R.id.main_tab_rb_c));
        this.mainRg = ((RadioGroup) getActivity().findViewById(R.id.main_tabs_rg));
        this.fragmentList.add(new VclInfoMainFragment());
        this.fragmentList.add(new ClusterMapFragment());
        this.fragmentList.add(new MalfunctionFragment());
        this.fragmentList.add(new MCReportMainFragment());
        this.fragmentList.add(new ExpertFragment());
        // The adapter starts on the tab saved in ModeConstants.tabCurrent, so a recreated fragment
        // returns to the last chosen tab. The title is set for that tab directly, and the change
        // listener is attached only after construction.
        fragmentAdapter = new FragmentTabAdapter(this,
                this.fragmentList, R.id.main_tab_content, this.mainRg, ModeConstants.tabCurrent);
        int currentTab = ModeConstants.tabCurrent;
        MainActivity ma = (MainActivity) getActivity();
        ma.freshTitleLayout(currentTab);
        this.fragmentAdapter.setOnRgsExtraCheckedChangedListener(this);

        // A fault recorded in the system config before these tabs were built shows up as the red
        // dot on the third tab.
        boolean flag = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getFaultState();
        if (flag) {
            warn_btn.showBadge();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(mPageName, "onDestroy");
        super.onDestroy();
        // Drops the references to the five child fragments that childOnClick indexes into.
        this.fragmentList.clear();
        // unregisterReceiver throws if the receiver is not registered; the exception is printed
        // and ignored so destruction completes.
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId,
                                         int index) {
        // Stored in a static field so childOnClick, refreshBottomTabs and the receiver all see the
        // last chosen tab, also across fragment instances.
        ModeConstants.tabCurrent = index;
        ((MainActivity) getActivity()).freshTitleLayout(index);
    }

    @Override
    public void toRefreshFragment() {
    }

    /**
     * 刷新底部RadioButton
     */
    private void refreshBottomTabs(int tabIndex) {
        // Only the third tab needs work here. It is checked, its badge is hidden, the persisted
        // fault state is cleared, and the other four buttons are unchecked by hand; for any other
        // index nothing changes.
        if (tabIndex == 2) {
            mainRg.check(R.id.main_tab_rb_c);
            RadioButton rb0 = (RadioButton) getActivity().findViewById(R.id.main_tab_rb_a);
            RadioButton rb1 = (RadioButton) getActivity().findViewById(R.id.main_tab_rb_b);
            RadioButton rb3 = (RadioButton) getActivity().findViewById(R.id.main_tab_rb_d);
            RadioButton rb4 = (RadioButton) getActivity().findViewById(R.id.includefragment_rdt_zj);
            switch (tabIndex) {
                case 2:
                    warn_btn.setChecked(true);
                    warn_btn.hideBadge();
                    SystemConfigFactory.getInstance(getActivity()).getSystemConfig().setFaultState(false);
                    break;
                default:
                    break;
            }
            rb0.setChecked(false);
            rb1.setChecked(false);
            rb3.setChecked(false);
            rb4.setChecked(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(mPageName, "onResume");
        MobclickAgent.onPageStart(mPageName);
        int currentTab = ModeConstants.tabCurrent;
        // Re-applies the tab state on every resume, so returning while the third tab is current
        // clears its badge.
        refreshBottomTabs(currentTab);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View v) {
    }

    @Override
    public void childOnClick(View v) {
        // Forwards a click from the host to the fragment of the current tab. The casts rely on the
        // list order built in onActivityCreated, and an index outside 0 to 4 drops the click.
        switch (ModeConstants.tabCurrent) {
            case 0:
                VclInfoMainFragment vclInfoMainFragment = (VclInfoMainFragment) fragmentList.get(0);
                vclInfoMainFragment.onClick(v);
                break;
            case 1:
                ClusterMapFragment clusterMapFragment = (ClusterMapFragment) fragmentList.get(1);
                clusterMapFragment.onClick(v);
                break;
            case 2:
                MalfunctionFragment malfunctionFragment = (MalfunctionFragment) fragmentList.get(2);
                malfunctionFragment.onClick(v);
                break;
            case 3:
                MCReportMainFragment mcReportMainFragment = (MCReportMainFragment) fragmentList.get(3);
                mcReportMainFragment.onClick(v);
                break;
            case 4:
                ExpertFragment expertFragment = (ExpertFragment) fragmentList.get(4);
                expertFragment.onClick(v);
                break;
            default:
                break;
        }
    }

    public ISystemConfig getSystemconfig() {
        return systemconfig;
    }

    public void setSystemconfig(ISystemConfig systemconfig) {
        this.systemconfig = systemconfig;
    }

    String userid;
    String loginmessage;

    /**
     * Reacts to pushed alarm messages according to the msg_push_type extra, which is expected to
     * hold a number; a missing or non-numeric value makes Integer.valueOf throw.
     */
    public class MalfunctionReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("msg_push_type");

            // For type 1 with the third tab showing, MainActivity refreshes it and the fault state
            // is cleared; on any other tab, only the red dot appears.
            if (Integer.valueOf(type) == 1) {
                if (ModeConstants.tabCurrent == 2) {
                    MainActivity mac = (MainActivity) getActivity();
                    mac.RefreshFragment();
                    SystemConfigFactory.getInstance(getActivity()).getSystemConfig().setFaultState(false);
                } else {
                    warn_btn.showBadge();
                }

            }


            // Type 5 never refreshes; it only adds the red dot, and only when the third tab is not
            // current. Other types are ignored.
            if (Integer.valueOf(type) == 5) {
                if (ModeConstants.tabCurrent != 2) {
                    warn_btn.showBadge();
                }
            }

        }
    }
}
