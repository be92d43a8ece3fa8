/*
 * Maps a menu position to a new page instance, with a nested factory for the network sub-pages.
 * Each call builds a fresh fragment, so a page keeps nothing between visits unless it stores it in
 * ConfigFragment's statics.
 */
package com.symetia.config.factory;

import com.symetia.config.base.ConfigFragment;
import com.symetia.config.fragment.AlarmFragment;
import com.symetia.config.fragment.DateTimeFragment;
import com.symetia.config.fragment.DiskFragment;
import com.symetia.config.fragment.NetworkFragment;
import com.symetia.config.fragment.RecordFragment;
import com.symetia.config.fragment.SystemFragment;
import com.symetia.config.fragment.SystemInfoFragment;
import com.symetia.config.fragment.UserFragment;
import com.symetia.config.fragment.VideoFragment;
import com.symetia.config.fragment.network.DdnsOfNetwork;
import com.symetia.config.fragment.network.EmailOfNetwork;
import com.symetia.config.fragment.network.FtpOfNetwork;
import com.symetia.config.fragment.network.LanOfNetwork;
import com.symetia.config.fragment.network.UpnpOfNetwork;

/**
 * A new page for each row of config_ModelList, in the order of Constants.SwitchNetKey:
 * 0 Record, 1 Video, 2 Date/time, 3 User, 4 Alarm, 5 Information, 6 Network, 7 System, 8 Disk.
 */
public class FragmentFactory {

    public static ConfigFragment createFragment(int position) {
        ConfigFragment fragment = null;
        // Any position outside 0 to 8 falls through to default and returns null, so the caller
        // must check before showing the result.
        switch (position) {
        case 0:
            fragment = new RecordFragment();
            break;
        case 1:
            // Position 1 gives the stream page, which reads Configs.videoFlagMain and videoFlagSub
            // to decide whether to fetch from the device.
            fragment = new VideoFragment();
            break;
        case 2:
            fragment = new DateTimeFragment();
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
        // Position 6 is the network menu; its own pages are built by NetworkFactory below, not by
        // this switch.
        case 6:
            fragment = new NetworkFragment();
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

    /**
     * A new network page for each row of NetWorkSelector: 0 LAN, 1 DDNS, 2 Email, 3 FTP, 4 UPnP.
     */
    public static class NetworkFactory {

        /**
         * Same shape as the outer switch: positions 0 to 4 give a page, and anything else gives
         * null.
         */
        public static ConfigFragment createFragment(int position) {
            ConfigFragment fragment = null;
            switch (position) {
            case 0:
                fragment = new LanOfNetwork();
                break;
            case 1:
                fragment = new DdnsOfNetwork();
                break;
            case 2:
                fragment = new EmailOfNetwork();
                break;
            case 3:
                fragment = new FtpOfNetwork();
                break;
            case 4:
                fragment = new UpnpOfNetwork();
                break;
            default:
                break;
            }
            return fragment;
        }
    }
}
