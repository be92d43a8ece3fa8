package com.symetia.config.factory;

import com.symetia.config.base.ConfigFragment;
import com.symetia.config.fragment.VideoFragment;

/**
 * A new page for each row of config_ModelList, in the order of Constants.SwitchNetKey:
 * 0 Record, 1 Video, 2 Date/time, 3 User, 4 Alarm, 5 Information, 6 Network, 7 System, 8 Disk.
 */
public class FragmentFactory {

    public static ConfigFragment createFragment(int position) {
        ConfigFragment fragment = null;
        switch (position) {
        case 1:
            fragment = new VideoFragment();
            break;
        default:
            break;
        }
        return fragment;
    }
}
