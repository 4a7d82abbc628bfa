package com.zalmevex.yb.hhxy.view.mainchild.monitor.haiKang;

/**
 * 
 * <p>Title：CommonMethod </p>
 * <p>Description： 公用方法表</p> 
 */
public class CommonMethod {
	
    /**
     * 
     * <p>Title: char2ASCII</p>
     * <p>Description: 字符转ASCII</p> 
     * @param c 字符
     * @return 字符对应的ASCII
     */
    public static byte char2ASCII(char c){
        return (byte)c;
    }

    /**
     * 
     * <p>Title: string2ASCII </p>
     * <p>Description: 字符串转char[]数组</p> 
     * @param s 字符串
     * @param len 长度
     * @return 字符串对应的ASCII
     */
    public static byte[] string2ASCII(String s,int len){
        if (s == null || "".equals(s)) {
            return null;
        }
        
        char[] sArray = s.toCharArray();
        byte[] asciiArray = new byte[len];
        
        for (int i=0;i<len;i++){
        	if(i<sArray.length){
        		  asciiArray[i]=char2ASCII(sArray[i]);
        	}else{
        		 asciiArray[i]=char2ASCII('\0');
        	}
        }
        return asciiArray;
    }

        
    /**
     * 
     * <p>Title: toValidString</p>
     * <p>Description: 格式化SDK返回的数据</p> 
     * @param inputStr SDK返回的数据
     * @return 可读的字符串
     */
    public static String toValidString(String inputStr){
    	String[] sArray = inputStr.split("\0", 2);
    	
    	return sArray[0]; 	
    }

}
