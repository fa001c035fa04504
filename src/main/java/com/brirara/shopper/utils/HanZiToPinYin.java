/*
 * Converts one character to uppercase, toneless pinyin with pinyin4j, writing ü as the Unicode
 * letter. Characters in the range U+4E00 to U+9FA5 are looked up. Any other character comes back
 * unchanged as a one-character string.
 */
package com.brirara.shopper.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 把汉字转换为拼音
 *
 */
public class HanZiToPinYin {
	public static String toPinYin(char hanzi) {
		String[] pinyinArray = null;
		// 设置格式
		HanyuPinyinOutputFormat hanyuPinyin = new HanyuPinyinOutputFormat();
		// 确定大小写，这个大写
		hanyuPinyin.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		// 设定声调,不带声调
		hanyuPinyin.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// 是否显示乌拉圈
		hanyuPinyin.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);

		try {
			if (hanzi >= '\u4e00' && hanzi <= '\u9fa5') {
				pinyinArray = PinyinHelper.toHanyuPinyinStringArray(hanzi,
						hanyuPinyin);
			} else {
				return "" + hanzi;
			}
		} catch (BadHanyuPinyinOutputFormatCombination e2) {
			e2.printStackTrace();
		}

		// When a character has several readings, only the first is returned. Null comes back if
		// the lookup finds nothing or rejects the format.
		return pinyinArray == null ? null : pinyinArray[0];
	}
}
