package com.jalvotor.android.data;

/**
 * Represents one step in a progress list: complete drives its styling in ProgressListAdapter, and
 * name, remark and time are the shown text.
 */
public class ProgressItemBean {
	public boolean complete;
	public String name;
	public String remark;
	public String time;
	
	public ProgressItemBean(boolean complete, String name, String remark,
			String time) {
		this.complete = complete;
		this.name = name;
		this.remark = remark;
		this.time = time;
	}
	
	public ProgressItemBean(){
		
	}
}
