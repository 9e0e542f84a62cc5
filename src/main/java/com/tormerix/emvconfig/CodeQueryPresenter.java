package com.tormerix.emvconfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodeQueryPresenter {

    /**
     * Writes "L", then each element followed by "#". Nested lists and maps are encoded
     * recursively. Example: ["a","b"] gives "La#b#", and a null or empty list gives just "L".
     */
    public static String encodeList(List<?> list){
        StringBuffer sb = new StringBuffer();
        if(list == null || list.size()<=0){

        }else{
            for(int i= 0; i<list.size(); i++){

                // Null elements are dropped rather than encoded, so decoding gives a shorter list.
                if(list.get(i) == null || "".equals(list.get(i))){
                    continue;
                }
                if(list.get(i) instanceof List<?>){
                    sb.append(encodeList((List<?>) list.get(i)));
                    sb.append("#");
                }else if (list.get(i) instanceof Map<?, ?>){
                    sb.append(encodeMap((Map<?, ?>) list.get(i)));
                    sb.append("#");
                }else {
                    sb.append(list.get(i));
                    sb.append("#");
                }
            }
        }

        return "L" + sb.toString();
    }

    /**
     * Writes "M", then "key=value|" for each entry, a nested list or map encoded as the value. Example:
     * {a=1} gives "Ma=1|". Entries with a null key or a null value are skipped.
     */
    public static String encodeMap(Map<?, ?> map){
        StringBuffer sb = new StringBuffer();
        for (Object key : map.keySet()){
            if(key == null || map.get(key) == null){
                continue;
            }
            Object o = map.get(key);
            if(o instanceof List<?>){
                sb.append(key.toString() + "=" + encodeList((List<?>) o));
                sb.append("|");
            }else if (o instanceof Map<?, ?>){
                sb.append(key.toString() + "=" + encodeMap((Map<?, ?>) o));
                sb.append("|");
            }else {
                sb.append(key.toString() + "=" + o.toString());
                sb.append("|");
            }
        }

        return "M" + sb.toString();
    }

    /**
     * Null or empty input gives null. The first character is dropped as the type marker. Entries
     * without "=" are ignored. Example: "Ma=1|b=2|" gives {a=1, b=2}.
     */
    public static Map<String, Object> decodeMap(String str){
        if(str == null || str.equals("")){
            return null;
        }

        String string = str.substring(1);
        Map<String, Object> map = new HashMap<String, Object>();
        String[] keyValue = string.split("\\|");
        for(int i= 0; i < keyValue.length; i++){
            String[] value = keyValue[i].split("=", 2);
            if(value.length >= 2 && value[1].length() > 0){
                String key = value[0];
                String str1 = value[1];

                // An encoded map is "M" or holds "=", so a plain value such as "Mastercard" stays
                // a string. An encoded list is "L" or ends with "#" (or, cut at a nested map's "|",
                // holds "="), so a plain value such as "London" stays a string too.
                if(str1.charAt(0) == 'M' && (str1.length() == 1 || str1.contains("="))){
                    map.put(key, decodeMap(str1));
                }else if(str1.charAt(0) == 'L' && (str1.length() == 1 || str1.endsWith("#") || str1.contains("="))){
                    map.put(key, decodeList(str1));
                }else {
                    map.put(key, str1);
                }
            }
        }
        return map;
    }

    public static List<Object> decodeList(String str){
        if(str == null || str.equals("")){
            return null;
        }

        String string = str.substring(1);
        List<Object> list = new ArrayList<Object>();
        // String.split drops trailing empty strings, so the final "#" adds no empty element.
        // Example: "La#b#" gives ["a","b"].
        String[] value = string.split("#");
        for(int i= 0; i < value.length; i++) {
            if(value[i].length() == 0){
                continue;
            }
            // As in decodeMap, an element is a map only if it is "M" or holds "=". One starting with
            // L is always a list: cut at "#", a nested list reads the same as a plain string.
            if(value[i].charAt(0) == 'M' && (value[i].length() == 1 || value[i].contains("="))){
                list.add(decodeMap(value[i]));
            }else if(value[i].charAt(0) == 'L'){
                list.add(decodeList(value[i]));
            }else {
                list.add(value[i]);
            }
        }
        return list;
    }
}
