/*
 * Base activity for a bottom-tab screen: initView, called from BaseActivity.onCreate, builds one
 * tab per fragment class. Each tab's indicator uses the image and text at the same index, and the
 * text also serves as the tab tag. onCreate fills the text-colour state table before that setup
 * and selects the starting tab after it. A tab-change listener maps the tag back to its index,
 * marks only that tab view selected and records the index in currentPage.
 */
package com.velneria.share.ui;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.velneria.share.R;

/**
 * 描述：     Tab选项卡基本框架
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class BaseTabFramework extends BaseActivity
{
    
    /** Tabhost用户管理 */
    private FragmentTabHost mTabHost;
    
    /** * 布局加载器 */
    private LayoutInflater layoutInflater;
    
    /** 当前页的标记位 */
    private int currentPage = 0;
    
    //设置选中page页
    public int getCurrentPage()
    {
        // Returns 0, so the first tab opens; a subclass overrides this to start on another index,
        // which must be below the fragment count.
        return 0;
    }
    
    /**
     * Two state sets for the tab text ColorStateList: row 0 matches the selected state, and row 1
     * is empty and matches any state.
     */
    private int[][] textViewState = new int[2][];
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Filled before super.onCreate, because super.onCreate calls initView, which reads this
        // table when it builds each tab's text colours.
        textViewState[0] = new int[] {android.R.attr.state_selected};
        textViewState[1] = new int[] {};
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, since mTabHost is only assigned inside initView.
        mTabHost.setCurrentTab(getCurrentPage());
    }
    
    // -- 1、抽象方法区域 --//
    /**
     * 
     * @描述：标签项背景选择器
     * 
     */
    public abstract int getTabItemSelector();
    
    /**
     * 标签内容是Fragment数组
     */
    public abstract Class<?>[] getFragmentArray();
    
    /**
     * 底部Menu图标
     * 
     * @return
     */
    public abstract int[] getMenuImageArray();
    
    /**
     * 底部Menu文本
     * 
     * @return
     */
    public abstract String[] getMenuTextArray();
    
    // -- 2、视图和数据初始化区域--//
    @Override
    protected void initView()
    {
        //布局加载器    
        this.layoutInflater = LayoutInflater.from(this);
        //获取TabHost用户管理
        mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        //实例化Tabhost用户管理
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        //去除TabView分割线
        mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        // The fragment count drives the loop, so getMenuTextArray and getMenuImageArray must hold
        // at least as many entries or the indexing throws.
        count = getFragmentArray().length;
        //设备适配器(就是将上面Item View和Fragment添加到tabHost中)
        for (int i = 0; i < count; i++)
        {
            // The menu text becomes the tab tag, which onTabChanged later compares to find the
            // index.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getMenuTextArray()[i]).setIndicator(getTabItemView(i));
            //设置TabHost适配器
            mTabHost.addTab(tabSpec, getFragmentArray()[i], null);
            mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.buttom_tab_item_selector);
        }
        //设置Tab点击事件处理
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
        {
            
            @Override
            public void onTabChanged(String tabId)
            {
                //查看更改
                for (int i = 0; i < count; i++)
                {
                    // If two menu texts are equal, both match one tag, so each is marked selected
                    // and currentPage keeps the later index.
                    if (getMenuTextArray()[i].equals(tabId))
                    {
                        mTabHost.getTabWidget().getChildAt(i).setSelected(true);
                        currentPage = i;
                    }
                    else
                    {
                        mTabHost.getTabWidget().getChildAt(i).setSelected(false);
                    }
                }
            }
        });
    }
    
    /**
     * Set in initView and read by the tab listener on every change.
     */
    private int count;
    /**
     * 
     * @描述：添加自定义图片和文字
     * 
     * @param index
     * @return
     */
    private View getTabItemView(int index)
    {
        //使用LayoutInflater动态加载自定义布局文件tab_item_view
        View view = layoutInflater.inflate(R.layout.tab_item_view, null);
        //导航菜单图片ImageView
        ImageView imageView = (ImageView)view.findViewById(R.id.imageview);
        //设置图片资源
        imageView.setImageResource(getMenuImageArray()[index]);
        // CENTER_INSIDE scales the icon down to fit but never enlarges it.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        //导航栏标题文本TextView
        TextView textView = (TextView)view.findViewById(R.id.tab_tv);
        //设置标题名字
        textView.setText(getMenuTextArray()[index]);
        // The first matching row wins: a selected tab gets color_maintab_item_text_selected, and
        // otherwise the empty row matches and color_maintab_item_text_normal is used.
        textView.setTextColor(new ColorStateList(textViewState, new int[] {getResources().getColor(R.color.color_maintab_item_text_selected),
                getResources().getColor(R.color.color_maintab_item_text_normal)}));
        return view;
    }
}
