/*
 * Maps fixed message keys, such as result codes for login, registration and password reset, to
 * Turkish text shown to the user. The table is static and is filled only when an instance is
 * constructed, so at least one construction must happen before getErrorMessage is used. Later
 * constructions write the same entries again with the same values.
 */
package com.elvoria.applicationx.utils;

import java.util.HashMap;

public class ErrorMessages {
    /**
     * Public and mutable, so entries that other code puts here are also returned by
     * getErrorMessage.
     */
    public static HashMap<String,String> errorMessages = new HashMap<String,String>() ;
    // Constructing an instance fills the shared static message table
    public ErrorMessages(){
        errorMessages.put("WRONG_MAIL_PASSWORD", "Hatalı E-posta adresi veya şifre.");
        errorMessages.put("LOGIN_SUCCESS", "Giriş başarılı.");
        errorMessages.put("REGISTER_SUCCESS", "Kayıt başarılı.");
        errorMessages.put("FB_LOGIN_SUCCESS", "Facebook ile giriş başarılı.");
        errorMessages.put("FB_REGISTER_SUCCESS", "Facebook ile kayıt başarılı.");
        errorMessages.put("FB_UPDATE_SUCCESS", "Facebook hesabınız Fal Kutusu hesabı ile birleştirildi.");
        errorMessages.put("REQUIRED_MAIL_PASSWORD", "E-Posta adresinizi veya Şifrenizi boş bırakmayınız.");
        errorMessages.put("ERROR_MESSAGE", "Bir sorun oluştu, lütfen daha sonra tekrar deneyin veya iletişime geçiniz.");
        errorMessages.put("INVALID_EMAIL", "Geçersiz E-Posta adresi veya daha önce kayıt olunmuş.");
        errorMessages.put("FORGOTPASSWORD_SMTP_ERROR", "Hatırlatma E-postası gönderilemedi, lütfen daha sonra tekrar deneyiniz.");
        errorMessages.put("FORGOTPASSWORD_SUCCESS", "Yeni şifreniz E-posta adresinize gönderildi. Lütfen Gereksiz/Spam klasörünü de kontrol ediniz.");
        errorMessages.put("FORGOTPASSWORD_INVALID_EMAIL", "Bu E-Posta adresine kayıtlı bir hesap bulunamadı.");

    }
    /**
     * Returns null for an unknown key or when no instance has been created yet, so callers that
     * display the result need their own fallback.
     */
    public static String getErrorMessage(String messageKey){
        return  errorMessages.get(messageKey);
    }

}
