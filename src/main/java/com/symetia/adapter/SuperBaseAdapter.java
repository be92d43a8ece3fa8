package com.symetia.adapter;

import com.symetia.config.base.CustomBaseAdapter;

import java.util.List;

/**
 * The same adapter base under the name the network, disk and system pages use.
 */
public abstract class SuperBaseAdapter<T> extends CustomBaseAdapter<T> {

    public SuperBaseAdapter(List<T> dataSource) {
        super(dataSource);
    }
}
