package com.brirara.shopper.bean;

import com.brirara.shopper.utils.HanZiToPinYin;

/**
 * 汉字转拼音, 用于按首字母排序: "张三" gives "ZHANGSAN", other characters are kept as they are.
 */
public class CharacterParser {
    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * A null text gives "".
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        if (chs == null) {
            return "";
        }
        for (int i = 0; i < chs.length(); i++) {
            String pinyin = HanZiToPinYin.toPinYin(chs.charAt(i));
            if (pinyin != null) {
                buffer.append(pinyin);
            }
        }
        return buffer.toString();
    }
}
