/*
 * Supplies the downloader service base class with the alarm receiver class name, the public key
 * and the salt it asks for. setPublicKey has to run before the base class reads getPublicKey.
 */
package com.js.helpers.google.xapk;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class APKDownloaderService extends DownloaderService
{
  private static String BASE64_PUBLIC_KEY = "";
  private static final byte[] SALT = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

  public static void setPublicKey(String publicKey)
  {
    BASE64_PUBLIC_KEY = publicKey;
  }

  public String getAlarmReceiverClassName()
  {
    return APKAlarmReceiver.class.getName();
  }

  public String getPublicKey()
  {
    return BASE64_PUBLIC_KEY;
  }

  public byte[] getSALT()
  {
    return SALT;
  }
}
