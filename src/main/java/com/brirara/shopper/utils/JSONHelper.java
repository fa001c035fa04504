package com.brirara.shopper.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

import java.util.List;

/**
 * JSON 与对象集合的转换（与 Gson.toJson 保存的列表对应）
 */
public class JSONHelper {

    /**
     * 把 JSON 数组解析成集合
     *
     * @param jsonStr         JSON 数组文本，null 时返回 null
     * @param collectionClazz 集合类型，如 List.class
     * @param genericType     元素类型
     * @throws JSONException 文本不是该类型的 JSON 时
     */
    public static <T> List<T> parseCollection(String jsonStr, Class<?> collectionClazz, Class<T> genericType) throws JSONException {
        try {
            return new Gson().fromJson(jsonStr, TypeToken.getParameterized(collectionClazz, genericType).getType());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
