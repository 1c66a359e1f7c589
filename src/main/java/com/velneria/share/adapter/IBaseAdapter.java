package com.velneria.share.adapter;

import android.widget.BaseAdapter;

/**
 * 公共的适配器基类
 */
public abstract class IBaseAdapter extends BaseAdapter {
}
