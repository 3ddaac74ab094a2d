/*
 * Reads and writes one Java-serialized object in the app's private internal file with the given
 * name. Both methods catch every exception and only print its stack trace. Callers therefore see a
 * failure only as a null result from readObject, or not at all from writeObject.
 */
package app.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 提供文件存取工具
 */
public abstract  class FileStorage
{
  public static Object readObject(Context ctx, String fileName) {
    FileInputStream inputStream = null;
    ObjectInputStream objectInputStream = null;
    try {
      // A missing file, an unknown class or a corrupt stream all end in the catch and give null. A
      // stored null also returns null, so these cases cannot be told apart.
      inputStream = ctx.openFileInput(fileName);
      objectInputStream = new ObjectInputStream(inputStream);
      Object object = objectInputStream.readObject();
      return object;
    } catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      // Each stream is closed in its own try, so an error closing one does not skip closing the
      // other.
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException exception) {
          exception.printStackTrace();
        }
      }

      if (objectInputStream != null) {
        try {
          objectInputStream.close();
        } catch (IOException exception) {
          exception.printStackTrace();
        }
      }
    }

    return null;
  }

  public static void writeObject(Context ctx, String fileName, Object object) {
    FileOutputStream outputStream = null;
    ObjectOutputStream objectOutputStream = null;
    try {
      // MODE_PRIVATE replaces any existing content of this file rather than appending to it.
      outputStream = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
      objectOutputStream = new ObjectOutputStream(outputStream);
      objectOutputStream.writeObject(object);
    } catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException exception) {
          exception.printStackTrace();
        }
      }

      if (objectOutputStream != null) {
        try {
          objectOutputStream.close();
        } catch (IOException exception) {
          exception.printStackTrace();
        }
      }
    }
  }
}
