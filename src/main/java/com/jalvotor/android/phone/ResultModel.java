/*
 * Holds the outcome of a request: an integer status, an error message and tip, a parsed object, a
 * string map, and tags for the calling method and its input parameters. Each constructor fills
 * these from a different source: a bare status, raw bytes, an exception, JSON text left for
 * phraseJsonString, JSON parsed into a BaseBean, XML turned into the map, or UTF-8 JSON parsed
 * into an OACMDBaseInfo. Parse failures do not throw; they set nResultStatus to -999 or -998.
 */
package com.jalvotor.android.phone;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jalvotor.android.data.BaseBean;
import com.jalvotor.android.reconstruct.entity.OACMDBaseInfo;
import com.jalvotor.android.reconstruct.util.AppLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ResultModel {
	/**
	 * Only the (byte[], Class) constructor sets this, and it does so before parsing, so the flag
	 * is true even when parsing fails.
	 */
	public boolean isOACMD;

	public ResultModel(int nResultStatus) {
        this.nResultStatus = nResultStatus;
    }
    public ResultModel(byte[] otherInfo, int nResultStatus) {
        this.nResultStatus = nResultStatus;
        this.otherInfo = otherInfo;
    }
    public ResultModel(int nResultStatus, Exception ex) {
        this.nResultStatus = nResultStatus;
        this.exception = ex;
    }

    /**
     * Only logs and stores the text. The object, map and status keep their defaults until
     * phraseJsonString(cls) parses it.
     */
    public ResultModel(String jsonString) {
        Log.d("LESHUA", jsonString);
        this.jsonString = jsonString;
    }

    /**
     * Assumes cls is a BaseBean. A non-numeric error_code gives -999 but still copies the message
     * and tip. Any other failure, such as a failed cast, also gives -999.
     */
    public ResultModel(String json, Class cls) {
        try {
            object = new Gson().fromJson(json, cls);
            try {
                nResultStatus = Integer.parseInt(((BaseBean) object).getError_code());
            } catch (Exception e) {
                nResultStatus = -999;
            }
            errorMsg = ((BaseBean) object).getError_msg();
            errorTip = ((BaseBean) object).getError_tip();
        } catch (Exception ex) {
            nResultStatus = -999;
        }
    }

    public ResultModel(byte[] xmlBytes) {
        if (xmlBytes != null) {
            // The map replaces the empty default, so getString reads the XML entries directly.
            map = XmlUtil.xmlbytes2Map(xmlBytes);
            errorCode = map.get("error_code") == null ? "" : map.get("error_code").toString();
            errorMsg = map.get("error_msg") == null ? "" : map.get("error_msg").toString();
            errorTip = map.get("error_tip") == null ? "" : map.get("error_tip").toString();
            try {
                // Worked cases: error_code "0" gives 0; no error_code with result "7" gives 7;
                // result "abc" gives -998; both missing or blank gives 0.
                nResultStatus = Integer.parseInt(errorCode);
            } catch (Exception e) {
                // no numeric error code, fall back to the "result" entry
                try {
                    nResultStatus = Integer.parseInt(map.get("result"));
                } catch (Exception e1) {
                    if (map.get("result") != null && !"".equals(map.get("result").trim())) {
                        nResultStatus = -998;
                    } else {
                        nResultStatus = 0;
                    }
                }
            }
        } else {
            // Null bytes leave errorCode, errorMsg and errorTip null.
            nResultStatus = -999;
        }
    }

    public ResultModel(byte[] jsonBytes, Class cls) {
        try {
            // Worked cases: C "0" gives 0; empty C gives -999; C "x" gives -998; an object that is
            // not an OACMDBaseInfo gives -998; null bytes or a decode or parse failure gives -999.
            isOACMD = true;
            if (jsonBytes != null) {
                jsonString = new String(jsonBytes, "UTF-8");
                Log.d("Url_response", jsonString);
                this.object = new Gson().fromJson(jsonString, cls);
                // The raw text is cleared after logging and parsing, so toString no longer shows
                // it.
                jsonString = "";
                try {
                    if (this.object instanceof OACMDBaseInfo) {
                        OACMDBaseInfo info = (OACMDBaseInfo) this.object;
                        errorCode = info.getC();
                        errorMsg = info.getM();
                        if (!TextUtils.isEmpty(errorCode)) {
                            nResultStatus = Integer.parseInt(errorCode);
                        } else {
                            nResultStatus = -999;
                        }
                    } else {
                        nResultStatus = -998;
                    }
                } catch (Exception e) {
                    nResultStatus = -998;
                }
            } else {
                nResultStatus = -999;
            }
        } catch (Exception ex) {
            nResultStatus = -999;
        }
    }

    private Exception exception;

    private String jsonString;
    private Object object;

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	@Override
	public String toString() {
		// Shows only jsonString, object and method; the status, errors and map are left out.
		return "ResultModel{" +
				"jsonString='" + jsonString + '\'' +
				", object=" + object +
				", method='" + method + '\'' +
				'}';
	}

	/**
	 * Parses the stored jsonString into cls, clears it, and sets the status and errors from the
	 * BaseBean fields as the (String, Class) constructor does. It then rebuilds the map from the
	 * bean's String getters. Any failure outside the inner catches gives -999.
	 */
	public void phraseJsonString(Class cls) {

		try {
			Gson gson = new Gson();
			AppLog.debug("class_json",jsonString);
			object = gson.fromJson(jsonString, cls);

			jsonString = "";

            try {
                nResultStatus = Integer.parseInt(((BaseBean) object).getError_code());
            } catch (Exception e) {
                nResultStatus = -999;
            }
            errorMsg = ((BaseBean) object).getError_msg();
            errorTip = ((BaseBean) object).getError_tip();

            // copy the String values of the bean's getters into the map
            Field[] fields = cls.getDeclaredFields();
            // Clearing first drops entries added earlier with setKey or by the XML constructor.
            map.clear();
            String methodPrefix = "get";
            String fieldName = null;
            // getDeclaredFields covers only cls itself, so fields inherited from superclasses such
            // as BaseBean are not copied.
            for (int i = 0; i < fields.length; i++) {
                try {
                    Method method = null;
                    fieldName = fields[i].getName();
                    // For example, field cardNo is read through public getCardNo(). A field with a
                    // missing or throwing getter is skipped silently.
                    method = cls.getMethod(methodPrefix + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1));
                    Object objResult = method.invoke(object);
                    // instanceof is false for null, so null getter results and non-String values
                    // are not stored.
                    if (objResult instanceof String) {
                        map.put(fieldName, objResult + "");
                    }
                } catch (Exception ex) {
                }
            }

            System.out.println("ok");
		} catch (Exception ex) {
			nResultStatus = -999;
		}
	}

	// =================================================================================
	private String method = null;

	/**
	 * 常用于方法标识
	 * 
	 * @param method
	 */
	public ResultModel setMethod(String method) {
		this.method = method;
		// Returns this so calls can be chained with setInputParams on a new instance.
		return this;
	}

	/**
	 * 调用方法的输入参数，常用于回调处理
	 * 
	 * @param params
	 * @return
	 */
	public ResultModel setInputParams(Object[] params) {
		this.inputParams = params;
		return this;
	}

	/**
	 * @see #setInputParams(Object[])
	 * @return
	 */
	public Object[] getInputParams() {
		return inputParams;
	}

	public String getMethod() {
		return method;
	}

	/**
	 * 判断方法是否匹配，常用于方法标识
	 * 
	 * @param method
	 * @return
	 */
	public boolean isMethod(String method) {
		// Throws NullPointerException when the argument is null; a stored null method simply gives
		// false.
		return method.equals(this.getMethod());
	}

	// =================================================================================

	public Exception getException() {
		return exception;
	}

	public boolean isResultStatus(int nResultStatus) {
		return this.nResultStatus == nResultStatus;
	}

	public int getResultStatus() {
		return nResultStatus;
	}

	public void setResultStatus(int nResultStatus) {
		this.nResultStatus = nResultStatus;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getErrorTip() {
		return errorTip;
	}

	/**
	 * A missing key reads as "", so these three parsers throw NumberFormatException, as they do
	 * for text that is not a number.
	 */
	public int getInt(String key) throws Exception {
		return Integer.parseInt(getString(key));
	}

	public long getLong(String key) throws Exception {
		return Long.parseLong(getString(key));
	}

	public double getDouble(String key) throws Exception {
		return Double.parseDouble(getString(key));
	}

	/**
	 * Returns noExist for a missing key, a stored null or "null", or unparsable text such as
	 * "12a".
	 */
	public int getInt(String key, int noExist) {
		try {
			return Integer.parseInt(getString(key));
		} catch (Exception e) {
		}
		return noExist;
	}

	/**
	 * 如果key不存在，返回""
	 * 
	 * @param key
	 * @return
	 */
	public String getString(String key) {
		// A missing key, a null value and the text "null" in any letter case all give "", so
		// callers cannot tell these apart.
		if (!map.containsKey(key)) {
			return "";
		}
		String str = map.get(key);
		if (str == null || str.equalsIgnoreCase("null")) {
			return "";
		} else {
			return str;
		}
	}

	/**
	 * Returns the live map itself, so the caller's changes affect later getString calls.
	 */
	public Map<String, String> getMap() {
		return this.map;
	}

	public void setKey(String key, String value) {
		this.map.put(key, value);
	}

	public byte[] getOtherInfo() {
        return otherInfo;
    }

	// =================================================================================

	Map<String, String> map = new HashMap<String, String>();
	/**
	 * 请求API后的response 的错误码
	 */
	String errorCode = null;
	/**
	 * 结果状态，默认 0
	 */
	public int nResultStatus = 0;
	/**
	 * Left null by the status-only, bytes, exception and plain-JSON constructors. The XML
	 * constructor sets "" when the entry is absent.
	 */
	public String errorMsg = null;
	/**
	 * 错误提示
	 */
	public String errorTip = null;
	/**
	 * Only the (byte[], int) constructor sets this.
	 */
	private byte[] otherInfo = null;
	/**
	 * Set only through setInputParams; no constructor fills it.
	 */
	Object[] inputParams = null;

	
}
