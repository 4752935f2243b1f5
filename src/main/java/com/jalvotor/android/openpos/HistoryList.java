/*
 * Holds a short name/value history parsed from a single string, and builds the updated string when
 * an entry is added. load fills three parallel arrays and count. add reads those arrays and
 * returns a new string in the same "name value|" format, limited to maxCount entries.
 */
package com.jalvotor.android.openpos;

public class HistoryList {
	public String[] displayLines; 
	public String[] names; 
	public String[] values; 
	private int maxCount = 5; //最大历史记录条数
	public int count = 0;

	/**
	 * 初始化历史记录
	 * @param data 以“|”分隔的记录，每条记录为“名称 值”
	 */
	public void load(String data){
		// On empty input the arrays and count are left as they were: null and 0 if nothing was
		// loaded before.
		if (data.length()==0){
			return;
		}
		String[] datas = data.split("\\|");
		count= datas.length;
		names = new String[count];
		values = new String[count];
		displayLines = new String[count];
		for (int i=0;i<count;i++){
			String[] items = datas[i].split(" ");
			// Stops at the first record that has no space-separated value. count still equals the
			// number of records, so the later slots stay null.
			if (items.length<2){
				break;
			}
			names[i] = items[0];
			values[i] = items[1];
			displayLines[i] = items[0]+"      "+items[1];
		}
	}
	
	/**
	 * 添加新记录
	 * @param name
	 * @param value
	 * @return
	 */
    public String add(String name, String value){
        // 如果新输入项已存在，则将该项移至末尾
        boolean handled = false;
        int size = count;
        for (int j = 0; j < count; j++) {
            // An existing name is moved to the last slot and later entries shift left. For
            // example, names [a,b,c] with b added become [a,c,b] holding the new value.
            // displayLines is not changed.
            if (names[j] != null && names[j].compareTo(name) == 0) {
                for (int i = j; i < count - 1; i++) {
                    names[i] = names[i + 1];
                    values[i] = values[i + 1];
                }

                names[count - 1] = name;
                values[count - 1] = value;
                handled = true;

                break;
            }
        }
        
        size = handled ? size : size + 1;

        // 重新拼装最多包含maxCount个值的字符串，超出时丢弃最老的值
        int start = (size) > maxCount ? (size - maxCount) : 0;

        StringBuilder builder = new StringBuilder();
        for (int i = start; i < count; i++) {
            builder.append(names[i]);
            builder.append(" ");
            builder.append(values[i]);
            builder.append("|");
        }
        if (!handled) {
            builder.append(name);
            builder.append(" ");
            builder.append(value);

            builder.append("|");
        }
        // trim removes only whitespace, so the result keeps its trailing "|".
        String retStr = builder.toString().trim();
        retStr = retStr.substring(0, retStr.length());
        return retStr;
    }
	
	
	public void setMaxCount(int max){
		maxCount = max;
	}
	
}
