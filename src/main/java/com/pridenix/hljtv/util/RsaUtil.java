/*
 * Produces SHA256withRSA signatures of request parameter strings with an embedded PKCS#8 private
 * key. Each call decodes the key, rebuilds the PrivateKey, signs the UTF-8 bytes of the string and
 * returns the signature in Base64. The method named encrypt signs the data; it does not encrypt
 * it.
 */
package com.pridenix.hljtv.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 互动接口请求的RSA签名(SHA256withRSA,Base64),服务器用对应的公钥验证
 */
public class RsaUtil {

	/** 本项目生成的私钥(PKCS#8,Base64);公钥在 stubs/rsa_public_key.pem */
	private static final String PRIVATE_KEY =
			"MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQCaVyZGBqylkq6wHEep5YckwTco" +
			"dhDBSMRMYBI+20ZWkX1gSM491rTjafjVV3piDoaVbaZKTTgKQGkUcMB48stfrAxbyZ27jPcEEtgM" +
			"K8qJl8mWFY28jTQrPAjNnaPhv5yOdmmuy4OdQVruY/6C6EPMw0P7KetdB6f1CWXhcsv98Bj11HPR" +
			"rb9tajWoQ+SKmM2kcDlqIfILN2h+eZiBJ1/8OhNOj/7nmeIuYxhjgigHWv3r32RY1UmGZIEhWOAf" +
			"7wmhxZn2Iu8v5mp+KOwcyaQvZ2HPkk9m3bW6kmhjmj5JKEpRvoO4zXg9CHmL4Rc02f7e+yxBHSUq" +
			"u1uWHHpaDpKzScFDUCXXcvPFXLVL+Mz1fV276E7PmgWAv/8ktaEsL4rUWkbhq5XiRCXd3f9oNz/f" +
			"bigHpdl7VBdfOo/RhLltgVHkbiSqglqJTbfb/zwRy3rfL611QMIR7QfKvJFISFwpKaAyO2ZSQdBm" +
			"zgdtOHgffFd/yytU8VuI1oTtrs/EgOgLjsRLIdIKyCvzfstbcW2G68zx46tCIDVWlSnqK17c9iRV" +
			"sHxWJZnM5zP5e/EaiT0vrm/0rADFs0JHF+cS9Rwp1nLpjvtFndfCQS3nmdEqIMjs9Ect6B9VI09c" +
			"KO+DHeqalv8FPEnFpo1mLMKc93wCZJMnydXY56Ti9+noq8EBJHJSVhQdtWpTySCWxAIT4tlyBgrt" +
			"RKCAZvx/nJVTdw0kNm1w/tg64+yiISbju0mo0fW6pp5hsCXHTHRXygYGl33btfaBzeKnGWHt90/W" +
			"lTBSzpM0HftVEr2xmltjVdUHRmKEf6ybKImPxM5pAxOEPemGffvx3jerr9U6fX4A7s8ZM+Vh2vh2" +
			"y4cQZ+VFsBCIaMF8oYIFZsHtqR3bCromUDyVaOeG9vWHjwn/eylYBu5uTgQftQwxibcxcVYRmnLH" +
			"Nv/t+0nrVZkuo5Mh3NxovBdSBVmsryvov2RtHli/FwBgUEFpRsbp0Fy4wTGjSG1z2jFUvOwoZrPJ" +
			"HDfUliwdd49dNKv0Ywnmhlja+DHXcIvDvCGDpDHKE+32UdP+aHjjdRRQbBm1NPgblsrKL1iGSGyn" +
			"sRkhbxl4roSxTB7x78+jK6PUKlxIPt1FO2SoSqgHojKUofQxwEQ+++RNEYNfgS3JzKN0e2g+GQHF" +
			"yY3CpMLmUsb6HYpxvI02EGi37nHUsF6E/PCUiPKnMT2fBL0uQ9RL9k8dhIREdW3tTiSSjbDikVud" +
			"qiJtGBcJO00Z9cFyYb/QsVqEvq5QorS9hsEBA/mpPRj8rUodwj/ZUov4ca6PFHtAI1q+8d4CS12I" +
			"iMCO1cXQpx8uinhEp+U0Aei6xhf31ew5avZ80TPG+LY6u1ck0u+DvA4kgX0MWG7JDqfsmdQYsPX6" +
			"FuiZIzHZNmW9lG7wh/nDIr49lMZ3Atb1MlLViQ03LOA4BQzezLBiF7cPubUewlSXWoaFmSpjDMnF" +
			"gCqHib0Kgaf32hqTvEsZBnEd8zs47wN2Pr3laO42GAnsFzbdKyIrJ10O8SeRhYlcj2gP0hDU9i9D" +
			"XtznV20GnYzN9nBES26f66uGgBx=";

	/**
	 * 对"key=value&key=value"形式的参数串签名,返回Base64的签名
	 */
	public static String encrypt(String data) throws Exception {
		// The key is decoded and rebuilt on every call, and nothing is cached between calls.
		PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.DEFAULT));
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
		// Any difference in parameter order, spacing or encoding of the input string gives a
		// different signature.
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(key);
		signature.update(data.getBytes("UTF-8"));
		// NO_WRAP keeps the Base64 result on one line with no line breaks.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}
