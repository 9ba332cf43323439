/*
 * Shows one cyclic wheel of minutes labelled 1 to 60 and keeps the selected wheel index in mm. The
 * constructor or Set_mm sets mm and moves the wheel, and the change listener writes each new index
 * back. The layout is inflated through an Activity's inflater, so the context is cast to Activity.
 */
package com.torvonix.wheelctrl;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.torvonix.adapters.NumericWheelAdapter;
import com.torvonix.util.Env;
import com.torvonix.wheel.OnWheelChangedListener;
import com.torvonix.wheel.WheelView;

public class MM_CtrlForVirgo extends TimeCtrl 
{
	/**
	 * Wheel index, not the label: index 0 shows 1, so the shown minute is mm + 1.
	 */
	int mm;
	
	WheelView mm_Wheel;
	
	NumericWheelAdapter minuteAdapter;

	Context context;
	
	public MM_CtrlForVirgo(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initWheelView();
	}
	    
	public MM_CtrlForVirgo(Context context, int aMM) 
	{
		super(context);
		mm = aMM;
		this.context = context;
        initWheelView();
	}
	
	protected void initWheelView() 
	{		
		if (Env.getSDKLevel() >= Build.VERSION_CODES.DONUT) 
		{
			v = ((Activity) mCtx).getLayoutInflater().inflate(R.layout.mm_ctrl_virgo, null);
        }
        this.addView(v, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        mm_Wheel = (WheelView) findViewById(R.id.virgoMMCustom);
        // Sixty items with two-digit labels 1 to 60.
        minuteAdapter = new NumericWheelAdapter(mCtx,1,60," %02d  ");
        minuteAdapter.setItemResource(R.layout.picker_item_virgo_mm);
        
        
		OnWheelChangedListener mmListener = new OnWheelChangedListener() 
        {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{				
				mm = newValue;
				
				// Stops the scroll at indexes 0 and 30, labels 1 and 31.
				if(newValue%30==0)
				{
					wheel.stopScrolling();
				}
			}
        };
        
	    setWheelViewGlobal(mm_Wheel);
        mm_Wheel.setViewAdapter(minuteAdapter);
        mm_Wheel.addChangingListener(mmListener);
              
        // Applies the constructor value, or 0 after the attribute constructor.
        mm_Wheel.setCurrentItem(mm);
	}	

	protected void setWheelViewGlobal(WheelView view) 
	{
        view.setBackgroundResource(android.R.color.transparent);
        view.setCenterDrawableResource(android.R.color.transparent);
        
        view.setTopShadowColors(TRANSPARENT_COLORS);
        view.setBottomShadowColors(TRANSPARENT_COLORS);
        
        view.setCyclic(true);
	}
	
    public int Get_mm() 
    {
		return mm;
	}
    
    public void Set_mm(int mm)
    {
    	this.mm = mm;
    	
    	if(mm_Wheel!=null)
    	{
    		mm_Wheel.setCurrentItem(mm);
    	}
    }
}
