package com.symetia.config.factory;

import com.symetia.config.base.ConfigFragment;
import com.symetia.config.fragment.AlarmFragment;
import com.symetia.config.fragment.DiskFragment;
import com.symetia.config.fragment.RecordFragment;
import com.symetia.config.fragment.SystemFragment;
import com.symetia.config.fragment.SystemInfoFragment;
import com.symetia.config.fragment.UserFragment;

/**
 * A new page for each row of config_ModelList, in the order of Constants.SwitchNetKey:
 * 0 Record, 1 Video, 2 Date/time, 3 User, 4 Alarm, 5 Information, 6 Network, 7 System, 8 Disk.
 */
public class FragmentFactory {

    public static ConfigFragment createFragment(int position) {
        ConfigFragment fragment = null;
        switch (position) {
        case 0:
            fragment = new RecordFragment();
            break;
        case 3:
            fragment = new UserFragment();
            break;
        case 4:
            fragment = new AlarmFragment();
            break;
        case 5:
            fragment = new SystemInfoFragment();
            break;
        case 7:
            fragment = new SystemFragment();
            break;
        case 8:
            fragment = new DiskFragment();
            break;
        default:
            break;
        }
        return fragment;
    }
}
