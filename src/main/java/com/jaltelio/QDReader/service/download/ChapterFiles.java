/*
 * Builds the local file paths and remote URLs for a book's chapters, reads stored chapter text
 * (.cpt) or binary content (.qd), and falls back to the per-book chapter database when the file is
 * absent. The .qd file starts with an encrypted header whose last comma-separated field is a
 * version number; getCptVersion extracts it, and refreshChapterState turns it into the chapter's
 * download state and expiry, then persists them. buildVersionToken and the parse methods share one
 * layout: text, a comma, then the number. All members are static and read the current user from
 * BaseApplication, so paths and tokens always belong to whoever is logged in when they are called.
 */
package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.CryptoUtil;
import com.jaltelio.QDReader.util.EncodingDetector;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ChapterFiles
{
  /**
   * Resolves the current user's directory for the book under app storage and returns
   * "<dir>/<chapterId>.cpt", so chapter 57 gives ".../57.cpt". The directory is created even when
   * the caller only wants to read.
   */
  public static String getCptFilePath(int paramInt1, int paramInt2)
  {
    BaseApplication localBaseApplication = BaseApplication.getInstance();
    File localFile = new File(localBaseApplication.getStorage().getBookPath(localBaseApplication.getQDUserId(), paramInt1));
    if (!localFile.exists())
      localFile.mkdirs();
    return localFile.getAbsolutePath() + "/" + paramInt2 + ".cpt";
  }

  /**
   * Same directory as getCptFilePath but with the .qd extension; DownloadService stores VIP
   * chapters here and plain chapters under .cpt.
   */
  public static String getQdFilePath(int paramInt1, int paramInt2)
  {
    BaseApplication localBaseApplication = BaseApplication.getInstance();
    File localFile = new File(localBaseApplication.getStorage().getBookPath(localBaseApplication.getQDUserId(), paramInt1));
    if (!localFile.exists())
      localFile.mkdirs();
    return localFile.getAbsolutePath() + "/" + paramInt2 + ".qd";
  }

  public static String getRemoteChapterUrl(int paramInt1, int paramInt2)
  {
    // Spreads books over eight server folders numbered 1 to 8 for non-negative ids; book 1234
    // gives 1234 % 8 = 2, so folder 3.
    int i = 1 + paramInt1 % 8;
    return "http://files.rd.example/Author" + i + "/" + paramInt1 + "/" + paramInt2 + ".txt";
  }

  public static String getVipContentUrl(int paramInt1, int paramInt2)
  {
    // Reads vipToken at call time, so a URL built before login carries whatever token was set
    // then.
    return "http://4.if.rd.example/api/IGetVipContent.ashx?b=" + paramInt1 + "&c=" + paramInt2 + "&i=" + BaseApplication.getInstance().vipToken;
  }

  /**
   * A VIP chapter with a positive header version gets state 2 and that version as its expiry;
   * every other chapter gets state 1 and expiry 0. The result is written to the chapter table, the
   * chapter range is saved, and VIP chapters also mark the book as owned.
   */
  public static void refreshChapterState(int paramInt, ChapterItem paramChapterItem)
  {
    long l;
    // Short-circuit keeps getCptVersion, which opens a file or queries the database, from running
    // for non-VIP chapters.
    if ((paramChapterItem.isVip != 0) && ((l = getCptVersion(paramInt, paramChapterItem.chapterId)) > 0L))
    {
      paramChapterItem.isDownloaded = 2;
      paramChapterItem.expiredTime = l;
    }
    else
    {
      paramChapterItem.isDownloaded = 1;
      paramChapterItem.expiredTime = 0L;
    }
    BaseApplication localBaseApplication = BaseApplication.getInstance();
    ChapterDataAccess.getInstance(localBaseApplication, paramInt, localBaseApplication.getQDUserId()).updateChapterState(paramChapterItem.chapterId, paramChapterItem.isDownloaded, paramChapterItem.expiredTime);
    localBaseApplication.getDataAccess().saveChapterRange(paramInt, paramChapterItem.chapterId, localBaseApplication.getQDUserId());
    if (paramChapterItem.isVip != 0)
      localBaseApplication.getDataAccess().setBookOwned(paramInt, localBaseApplication.getQDUserId());
  }

  /**
   * Returns the cleaned .cpt text decoded as GB2312, or the database copy when no file exists;
   * null when neither yields text or the read fails.
   */
  public static String readChapterText(int paramInt1, int paramInt2)
  {
    String str = null;
    try
    {
      String path = getCptFilePath(paramInt1, paramInt2);
      File localFile = new File(path);
      if (localFile.exists())
      {
        str = EncodingDetector.readFile(localFile, "GB2312");
        // strip the fixed-size prefix and the trailing wrapper characters, then the embedded link and hidden marker
        StringBuffer localStringBuffer1 = new StringBuffer(str).delete(0, 16);
        // Removes the second- and third-to-last characters and keeps the very last; at length 100
        // it deletes indices 97 and 98. If the text is too short this throws, and the catch
        // returns the undeleted file text already held in str.
        StringBuffer localStringBuffer2 = localStringBuffer1.delete(localStringBuffer1.length() - 3, localStringBuffer1.length() - 1);
        int i = localStringBuffer2.indexOf("<a href=http://www.rd.example>");
        // Only the first occurrence is removed, and only when it does not start the text; 30 is
        // the length of the opening tag searched for.
        if (i > 0)
          localStringBuffer2 = localStringBuffer2.delete(i, i + 30);
        // 4 is the length of "</a>"; as above, a match at index 0 is left in place.
        int j = localStringBuffer2.indexOf("</a>");
        if (j > 0)
          localStringBuffer2 = localStringBuffer2.delete(j, j + 4);
        int k = localStringBuffer2.indexOf("<div style=\"display:none\">feed.example发布</div>");
        // 46 is the length of the hidden div string; "<p>" has no regex metacharacters, so
        // replaceAll acts as a plain replace.
        str = (k > 0 ? localStringBuffer2.delete(k, k + 46) : localStringBuffer2).toString().replaceAll("<p>", "\n");
      }
      else
      {
        BaseApplication localBaseApplication = BaseApplication.getInstance();
        str = ChapterDataAccess.getInstance(localBaseApplication, paramInt1, localBaseApplication.getQDUserId()).getChapterText(paramInt2);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return str;
  }

  /**
   * Base64-decodes, decrypts, reads UTF-8, and parses the last comma field, so decrypted text
   * "abc,42" yields 42. Null, empty or any failing input gives 0. It runs the same steps as
   * parseVersionString.
   */
  public static long parseVersionToken(String paramString)
  {
    long l = 0L;
    if ((paramString != null) && (paramString.length() != 0))
    {
      try
      {
        byte[] arrayOfByte = CryptoUtil.decrypt(CryptoUtil.base64Decode(paramString), "YOUR_16_CHAR_KEY");
        String[] arrayOfString = new String(arrayOfByte, "UTF-8").split(",");
        l = Long.parseLong(arrayOfString[arrayOfString.length - 1]);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    return l;
  }

  // .qd layout: [int32 LE header length][header][int32 LE content length][content]
  public static byte[] readChapterContent(int paramInt1, int paramInt2)
  {
    // Skips the header and returns only the content block; an empty file or a read failure gives
    // null, and a missing file falls back to the database content.
    String path = getQdFilePath(paramInt1, paramInt2);
    byte[] arrayOfByte;
    if (new File(path).exists())
    {
      arrayOfByte = null;
      FileInputStream localFileInputStream = null;
      try
      {
        localFileInputStream = new FileInputStream(path);
        // An empty file is treated as having no content rather than failing on a read of its
        // lengths.
        if (localFileInputStream.available() > 0)
        {
          int i = readIntLE(localFileInputStream);
          // The header is read into a throwaway buffer only to move the stream to the content
          // length field.
          localFileInputStream.read(new byte[i], 0, i);
          int j = readIntLE(localFileInputStream);
          arrayOfByte = new byte[j];
          localFileInputStream.read(arrayOfByte, 0, j);
        }
        else
        {
          arrayOfByte = null;
        }
        localFileInputStream.close();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      finally
      {
        closeQuietly(localFileInputStream);
      }
    }
    else
    {
      BaseApplication localBaseApplication = BaseApplication.getInstance();
      arrayOfByte = ChapterDataAccess.getInstance(localBaseApplication, paramInt1, localBaseApplication.getQDUserId()).getChapterContent(paramInt2);
    }
    return arrayOfByte;
  }

  /**
   * Accepts null, since the stream stays null if opening it failed, and logs rather than rethrows
   * so the finally block cannot throw.
   */
  private static void closeQuietly(InputStream paramInputStream)
  {
    if (paramInputStream == null)
      return;
    try
    {
      paramInputStream.close();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }

  /**
   * Reads four bytes as a little-endian int; bytes 10 00 00 00 (hex) give 16.
   */
  private static int readIntLE(InputStream paramInputStream) throws IOException
  {
    byte[] arrayOfByte = new byte[4];
    paramInputStream.read(arrayOfByte);
    ByteBuffer localByteBuffer = ByteBuffer.wrap(arrayOfByte);
    localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    return localByteBuffer.getInt();
  }

  /**
   * Reads only the header block of the .qd file, or the database header when no file exists, and
   * decrypts it for its version.
   */
  public static long getCptVersion(int paramInt1, int paramInt2)
  {
    byte[] arrayOfByte = null;
    String path = getQdFilePath(paramInt1, paramInt2);
    File localFile = new File(path);
    if (localFile.exists())
    {
      FileInputStream localFileInputStream = null;
      try
      {
        localFileInputStream = new FileInputStream(localFile);
        if (localFileInputStream.available() > 0)
        {
          int i = readIntLE(localFileInputStream);
          arrayOfByte = new byte[i];
          localFileInputStream.read(arrayOfByte, 0, i);
        }
        localFileInputStream.close();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      finally
      {
        closeQuietly(localFileInputStream);
      }
    }
    else
    {
      BaseApplication localBaseApplication = BaseApplication.getInstance();
      arrayOfByte = ChapterDataAccess.getInstance(localBaseApplication, paramInt1, localBaseApplication.getQDUserId()).getChapterHeader(paramInt2);
    }
    // A missing or empty header gives 0, which refreshChapterState treats as no valid VIP copy.
    return (arrayOfByte != null) && (arrayOfByte.length > 0) ? parseVersionBytes(arrayOfByte) : 0L;
  }

  /**
   * Same steps as parseVersionToken: Base64, decrypt, last comma field; 0 on null, empty or
   * failing input.
   */
  public static long parseVersionString(String paramString)
  {
    long l = 0L;
    if ((paramString != null) && (paramString.length() != 0))
    {
      try
      {
        byte[] arrayOfByte = CryptoUtil.decrypt(CryptoUtil.base64Decode(paramString), "YOUR_16_CHAR_KEY");
        String[] arrayOfString = new String(arrayOfByte, "UTF-8").split(",");
        l = Long.parseLong(arrayOfString[arrayOfString.length - 1]);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    return l;
  }

  // the decrypted header is a comma-separated list whose last entry is the version
  private static long parseVersionBytes(byte[] paramArrayOfByte)
  {
    // Unlike the string variants, the bytes are decrypted directly without Base64 decoding.
    long l = 0L;
    if ((paramArrayOfByte != null) && (paramArrayOfByte.length != 0))
    {
      try
      {
        byte[] arrayOfByte = CryptoUtil.decrypt(paramArrayOfByte, "YOUR_16_CHAR_KEY");
        String str = new String(arrayOfByte, "UTF-8");
        // Empty decrypted text leaves the result at 0 instead of parsing an empty field.
        if (str.length() != 0)
        {
          String[] arrayOfString = str.split(",");
          l = Long.parseLong(arrayOfString[arrayOfString.length - 1]);
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    return l;
  }

  /**
   * Joins text and number with a comma so the number is the last field, the layout the parse
   * methods read back; ("abc", 42) encrypts "abc,42". Returns an empty string if encryption fails.
   */
  public static String buildVersionToken(String paramString, long paramLong)
  {
    String str;
    try
    {
      str = CryptoUtil.encrypt(paramString + "," + paramLong, "YOUR_16_CHAR_KEY");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      str = "";
    }
    return str;
  }
}
