/*
 * Keeps one eagerly created instance whose pinyin4j format asks for lowercase, toneless output
 * with v for ü, and getSelling uses it to convert a string one char at a time.
 */
package com.caldemex.houseproperty.ui.custorm.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：每个汉字换成小写无声调的拼音（多音字取第一个读音），其他字符原样保留。
 * For example "赣州" gives "ganzhou" and "A区" gives "Aqu".
 */
public class CharacterParser {

	private static CharacterParser characterParser = new CharacterParser();

	private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/** 把一个字符串转成拼音 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		// chs must not be null; an empty string returns an empty string.
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] pinyin = null;
			// Only chars above 127 go to pinyin4j, and ASCII is copied as is. A null or empty
			// result, as for non-Han symbols, or a format exception also keeps the char.
			if (c > 127) {
				try {
					pinyin = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					pinyin = null;
				}
			}
			if (pinyin != null && pinyin.length > 0)
				buffer.append(pinyin[0]);
			else
				buffer.append(c);
		}
		return buffer.toString();
	}
}
