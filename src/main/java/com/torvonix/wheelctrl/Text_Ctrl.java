/*
 * Shows an array of strings on one cyclic wheel with three visible items and returns the selected
 * one. setFestivalItems stores the array and puts a new adapter on the wheel, and
 * getChoosedFestival indexes that same array with the wheel's current item, so both read the list
 * given there.
 */
package com.torvonix.wheelctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.torvonix.adapters.ArrayWheelAdapter;
import com.torvonix.wheel.OnWheelChangedListener;
import com.torvonix.wheel.WheelView;

public class Text_Ctrl extends TimeCtrl
{
    public static String TAG = "Text_Ctrl";
    private WheelView textWheel;
    private ArrayWheelAdapter<String> textAdapter;
    private String [] items;
    
    public Text_Ctrl(Context context,AttributeSet attrs) {
    	super(context, attrs);
    	initWheelView();
    }
    
    public Text_Ctrl(Context context,String[] items, String[] festivalInfos) 
	{
		super(context);
		initWheelView();
	}

	@Override
	protected void initWheelView() 
    {
		// Inflated without a parent, then added as a full-width, wrap-height child.
		v = LayoutInflater.from(mCtx).inflate(R.layout.text_ctrl2, null);
        this.addView(v, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        textWheel = (WheelView) findViewById(R.id.textWheel);

        setWheelViewGlobal(textWheel);
        
        textAdapter = new ArrayWheelAdapter<String>(mCtx,items);
        textAdapter.setItemResource(R.layout.picker_item);
        textWheel.setViewAdapter(textAdapter);
	}
	

	protected void setWheelViewGlobal(WheelView view) 
	{
        view.setBackgroundResource(android.R.color.transparent);
        view.setCenterDrawableResource(android.R.color.transparent);
        
        view.setTopShadowColors(TRANSPARENT_COLORS);
        view.setBottomShadowColors(TRANSPARENT_COLORS);
        view.setVisibleItems(3);
        view.setCyclic(true);
	}
	
	public String getChoosedFestival()
	{
		return items[textWheel.getCurrentItem()];
	}
	
	public void setFestivalItems(String[] items)
	{
		this.items = items;
		textAdapter = new ArrayWheelAdapter<String>(mCtx,items);
		// This adapter uses the text_ctrl_item layout, not the picker_item one set in
		// initWheelView.
		textAdapter.setItemResource(R.layout.text_ctrl_item);
        textWheel.setViewAdapter(textAdapter);
	}
	
	public void setOnWheelChangedListener(OnWheelChangedListener listener)
	{
		textWheel.addChangingListener(listener);
	}
}
