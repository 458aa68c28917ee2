/*
 * Binds annotated fields of subclasses to a SharedPreferences file through reflection. The
 * constructor builds the file name from the PreferenceFile annotation plus an optional suffix and
 * opens the preferences. load collects the PreferenceKey fields once, reads each stored value and
 * writes it into its field. commit reads the fields back through one editor, for all groups or for
 * one group, and String fields of group 1 are stored as encrypted Base64. lock serializes load and
 * commit, and commit returns false until load has filled fields.
 */
package app.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.device.CommonUtil;
import app.device.FbeUtil;
import app.device.KeyStoreUtil;
import util.Logger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class PreferenceCache {
  public final Object lock = new Object();
  
  public Context context;
  
  public String fileName;
  
  /**
   * Once true, load returns without reading the file again.
   */
  public boolean loaded;
  
  /**
   * Preference key to field info; null until the first load.
   */
  public Map<String, FieldInfo> fields;
  
  /**
   * Left null when getSharedPreferences throws, since the constructor only logs that exception.
   */
  public SharedPreferences prefs;
  
  public PreferenceCache() {}
  
  public PreferenceCache(Context paramContext, String paramString) {
    this.context = paramContext;
    this.loaded = false;
    // With annotation "cfg" and suffix "p1" the file is "cfg-p1". With only one of them, that one
    // is used alone. With neither, construction throws IllegalAccessError.
    String baseName = resolveFileName();
    if (!TextUtils.isEmpty(paramString)) {
      if (!TextUtils.isEmpty(baseName)) {
        this.fileName = baseName + "-" + paramString;
      } else {
        this.fileName = paramString;
      } 
    } else {
      this.fileName = baseName;
    } 
    if (TextUtils.isEmpty(this.fileName))
      throw new IllegalAccessError("must set preference file name!!"); 
    try {
      // Mode 0 is Context.MODE_PRIVATE.
      this.prefs = FbeUtil.getFbeContext(paramContext).getSharedPreferences(this.fileName, 0);
    } catch (Exception exception) {
      Logger.error("Cache", "Cache getSharedPreferences exception: " + exception);
    } 
  }
  
  public PreferenceCache load(boolean paramBoolean) {
    synchronized (this.lock) {
      if (this.fields == null)
        this.fields = collectFields(); 
      if (!this.loaded) {
        for (Map.Entry<String, FieldInfo> entry : this.fields.entrySet()) {
          String key = entry.getKey();
          FieldInfo fieldInfo = entry.getValue();
          // With true, the current field values (for example initializers) become the defaults.
          // Defaults otherwise stay at the type's zero (false, 0, null for strings and sets).
          if (paramBoolean)
            FieldInfo.setValue(fieldInfo, readField(FieldInfo.getField(fieldInfo)));
          // When the key is absent, getString and getStringSet hand back the default reference
          // itself, so the identity check below skips decrypting a default value.
          Object value = readValue(key, FieldInfo.getType(fieldInfo), FieldInfo.getValue(fieldInfo));
          // string fields of group 1 are stored encrypted
          if (value != null && value != FieldInfo.getValue(fieldInfo) && FieldInfo.getGroup(fieldInfo) == 1 && FieldInfo.getType(fieldInfo) == 1) {
            try {
              String decrypted = KeyStoreUtil.decryptFromBase64((String)value);
              if (TextUtils.isEmpty(decrypted)) {
                Logger.error("Cache", key + " decrypt failed!");
                // Each continue in this block leaves the field at its current value.
                continue;
              } 
              if (!CommonUtil.isAscii(decrypted)) {
                Logger.error("Cache", key + " decrypt value is not ASCII characters");
                continue;
              } 
              if (decrypted.contains("@@")) {
                // Decrypted values containing "@@" go only to the onSpecialValue hook, never into
                // the field.
                onSpecialValue(key, decrypted);
                continue;
              } 
              writeField(FieldInfo.getField(fieldInfo), decrypted);
            } catch (Throwable throwable) {
              Logger.error("Cache", "config decrypt failed! field:" + FieldInfo.getField(fieldInfo).getName() + ", " + throwable.getMessage());
            }  
            continue;
          }
          // An absent key still writes the default. For example, an int field initialized to 5
          // becomes 0 after load(false) and stays 5 after load(true).
          writeField(FieldInfo.getField(fieldInfo), value);
        } 
        this.loaded = true;
      } 
      return this;
    } 
  }
  
  /**
   * No-op hook that subclasses can override to take values containing "@@".
   */
  public void onSpecialValue(String key, String value) {}
  
  public final String describe(boolean paramBoolean) {
    StringBuilder stringBuilder = new StringBuilder("{");
    Map<String, FieldInfo> map = this.fields;
    if (map != null)
      for (Map.Entry<String, FieldInfo> paramObject : map.entrySet()) {
        String key = paramObject.getKey();
        FieldInfo fieldInfo = paramObject.getValue();
        stringBuilder.append(FieldInfo.getField(fieldInfo).getName());
        if (!paramBoolean)
          stringBuilder.append("@").append(key); 
        stringBuilder.append(":");
        Object object = readField(FieldInfo.getField(fieldInfo));
        if (object instanceof Set) {
          stringBuilder.append(object.toString());
        } else {
          stringBuilder.append(object);
        } 
        stringBuilder.append(";");
      }  
    stringBuilder.append("}");
    if (!paramBoolean)
      stringBuilder.append("->").append(this.fileName).append(".xml"); 
    return stringBuilder.toString();
  }
  
  /**
   * Returns null on any reflection failure, so a failure looks the same as a null field.
   */
  public final Object readField(Field paramField) {
    Object object = null;
    try {
      paramField.setAccessible(true);
      object = paramField.get(this);
    } catch (Throwable throwable) {}
    return object;
  }
  
  /**
   * Type codes come from typeOf, the default is the field info's value, and an unknown code
   * returns null.
   */
  public final Object readValue(String paramString, int paramInt, Object paramObject) {
    long l;
    int i;
    switch (paramInt) {
      case 1:
        return this.prefs.getString(paramString, (String)paramObject);
      case 2:
        return Boolean.valueOf(this.prefs.getBoolean(paramString, ((Boolean)paramObject).booleanValue()));
      case 3:
        // Shorts are stored as ints and narrowed on read, so a stored 70000 comes back as 4464.
        return Short.valueOf((short)this.prefs.getInt(paramString, ((Number)paramObject).intValue()));
      case 4:
        try {
          return Integer.valueOf(this.prefs.getInt(paramString, ((Integer)paramObject).intValue()));
        } catch (ClassCastException classCastException) {
          if (Logger.isDebug)
            Logger.debugException("Cache", "read key: " + paramString + ", type: " + paramInt, classCastException); 
          if (paramObject instanceof Integer) {
            l = ((Integer)paramObject).longValue();
          } else if (paramObject instanceof Long) {
            l = ((Long)paramObject).longValue();
          } else {
            l = 0L;
          } 
          return Long.valueOf(this.prefs.getLong(paramString, l));
        } 
      case 6:
        return Float.valueOf(this.prefs.getFloat(paramString, ((Float)paramObject).floatValue()));
      case 5:
        try {
          return Long.valueOf(this.prefs.getLong(paramString, ((Long)paramObject).longValue()));
        } catch (ClassCastException classCastException) {
          if (Logger.isDebug)
            Logger.debugException("Cache", "read key: " + paramString + ", type: " + paramInt, classCastException); 
          if (paramObject instanceof Long) {
            i = ((Long)paramObject).intValue();
          } else if (paramObject instanceof Integer) {
            i = ((Integer)paramObject).intValue();
          } else {
            i = 0;
          } 
          return Integer.valueOf(this.prefs.getInt(paramString, i));
        } 
      case 7:
        return this.prefs.getStringSet(paramString, (Set)paramObject);
    } 
    return null;
  }
  
  /**
   * Failures are swallowed, and the field keeps its previous value.
   */
  public final void writeField(Field paramField, Object paramObject) {
    try {
      paramField.setAccessible(true);
      paramField.set(this, paramObject);
    } catch (Throwable throwable) {}
  }
  
  /**
   * Only exact declared types match: String 1, boolean 2, short 3, int 4, long 5, float 6, Set 7.
   * Boxed types or a HashSet field throw.
   */
  public final int typeOf(Class<?> paramClass) {
    if (paramClass == String.class)
      return 1; 
    if (paramClass == Boolean.TYPE)
      return 2; 
    if (paramClass == Short.TYPE)
      return 3; 
    if (paramClass == Integer.TYPE)
      return 4; 
    if (paramClass == Long.TYPE)
      return 5; 
    if (paramClass == Float.TYPE)
      return 6; 
    if (paramClass == Set.class)
      return 7; 
    throw new IllegalArgumentException("Unsupported field type for: " + paramClass.getName());
  }
  
  /**
   * Walks from the runtime class upward and returns the first annotation found, even if its value
   * is empty. It stops before PreferenceCache and returns "" when no class is annotated.
   */
  public final String resolveFileName() {
    Class clazz = getClass();
    while (true) {
      if (clazz.isAnnotationPresent((Class)PreferenceFile.class)) {
        PreferenceFile preferenceFile = (PreferenceFile)clazz.getAnnotation((Class)PreferenceFile.class);
        if (preferenceFile != null)
          return preferenceFile.value(); 
      } 
      Class<PreferenceCache> superclass = clazz.getSuperclass();
      if (superclass == null || superclass == PreferenceCache.class)
        break; 
      clazz = superclass;
    } 
    return "";
  }
  
  /**
   * Scans subclasses before superclasses and stops at PreferenceCache. Empty keys are skipped, and
   * a key declared twice, even in different classes, throws. Values start at the field type's
   * zero: false, 0 or 0.0 for primitives, null for strings and sets.
   */
  public final Map<String, FieldInfo> collectFields() {
    Class clazz = getClass();
    Map<String, FieldInfo> map = new HashMap<>();
    for (; clazz != null && clazz != PreferenceCache.class; clazz = clazz.getSuperclass()) {
      for (Field field : clazz.getDeclaredFields()) {
        if (field.isAnnotationPresent(PreferenceKey.class)) {
          PreferenceKey preferenceKey = field.getAnnotation(PreferenceKey.class);
          String key = preferenceKey.value();
          int group = preferenceKey.group();
          if (!TextUtils.isEmpty(key)) {
            if (map.containsKey(key))
              throw new IllegalArgumentException(" preference key: " + key + ", has exist!!"); 
            int type = typeOf(field.getType());
            // A one-element array of the field type yields that type's zero value as the starting
            // default.
            map.put(key, new FieldInfo(group, field, type, Array.get(Array.newInstance(field.getType(), 1), 0)));
          } 
        } 
      } 
    } 
    return map;
  }
  
  /**
   * -1 selects every group; any other value keeps only fields of that group. Returns null while
   * fields is still null.
   */
  public final SharedPreferences.Editor buildEditor(int paramInt) {
    Map<String, FieldInfo> map = this.fields;
    if (map != null) {
      SharedPreferences.Editor editor = this.prefs.edit();
      for (Map.Entry<String, FieldInfo> paramObject : map.entrySet()) {
        String key = paramObject.getKey();
        FieldInfo fieldInfo = paramObject.getValue();
        if (paramInt != -1 && FieldInfo.getGroup(fieldInfo) != paramInt)
          continue; 
        Object object = readField(FieldInfo.getField(fieldInfo));
        // string fields of group 1 are written encrypted
        if (object != null && FieldInfo.getGroup(fieldInfo) == 1 && FieldInfo.getType(fieldInfo) == 1) {
          // Empty group-1 strings are skipped, so the stored entry keeps its old value.
          if (TextUtils.isEmpty((String)object))
            continue; 
          try {
            String encrypted = KeyStoreUtil.aesEncryptToBase64((String)object);
            putValue(editor, key, FieldInfo.getType(fieldInfo), encrypted);
          } catch (Throwable throwable) {
            // On encryption failure nothing is put for this key, so the stored entry is unchanged.
            Logger.error("Cache", "config encrypt failed! field:" + FieldInfo.getField(fieldInfo).getName() + ", " + throwable.getMessage());
          } 
          continue;
        } 
        putValue(editor, key, FieldInfo.getType(fieldInfo), object);
      } 
      return editor;
    } 
    return null;
  }
  
  /**
   * Short fields go through Number.intValue, matching readValue's int storage; unknown type codes
   * are ignored.
   */
  public final void putValue(SharedPreferences.Editor paramEditor, String paramString, int paramInt, Object paramObject) {
    switch (paramInt) {
      case 1:
        paramEditor.putString(paramString, (String)paramObject);
        break;
      case 2:
        paramEditor.putBoolean(paramString, ((Boolean)paramObject).booleanValue());
        break;
      case 3:
        paramEditor.putInt(paramString, ((Number)paramObject).intValue());
        break;
      case 4:
        paramEditor.putInt(paramString, ((Integer)paramObject).intValue());
        break;
      case 6:
        paramEditor.putFloat(paramString, ((Float)paramObject).floatValue());
        break;
      case 5:
        paramEditor.putLong(paramString, ((Long)paramObject).longValue());
        break;
      case 7:
        paramEditor.putStringSet(paramString, (Set<String>)paramObject);
        break;
    } 
  }
  
  @Override
  public String toString() {
    return describe(false);
  }
  
  public boolean commitAll() {
    return commit(-1);
  }
  
  public boolean commit(int paramInt) {
    synchronized (this.lock) {
      SharedPreferences.Editor editor = buildEditor(paramInt);
      if (editor == null)
        return false; 
      // commit writes synchronously and returns whether the write succeeded.
      return editor.commit();
    } 
  }
  
  /**
   * Per-key binding: the group, the reflected field, the type code from typeOf, and the default
   * value passed to readValue.
   */
  public static class FieldInfo {
    public final int group;
    
    public final Field field;
    
    public final int type;
    
    /**
     * Starts as the type's zero and is replaced by the field's current value when load(true) runs.
     */
    public Object value;
    
    public FieldInfo(int param1Int1, Field param1Field, int param1Int2, Object param1Object) {
      this.group = param1Int1;
      this.field = param1Field;
      this.type = param1Int2;
      this.value = param1Object;
    }
    
    public static Object getValue(FieldInfo param1FieldInfo) {
      return param1FieldInfo.value;
    }
    
    public static Object setValue(FieldInfo param1FieldInfo, Object param1Object) {
      param1FieldInfo.value = param1Object;
      return param1Object;
    }
    
    public static Field getField(FieldInfo param1FieldInfo) {
      return param1FieldInfo.field;
    }
    
    public static int getType(FieldInfo param1FieldInfo) {
      return param1FieldInfo.type;
    }
    
    public static int getGroup(FieldInfo param1FieldInfo) {
      return param1FieldInfo.group;
    }
  }
  
  /**
   * Marks a field to persist under value(); empty keys are ignored. Group 1 turns on encryption
   * for String fields, and the group also filters commit(int).
   */
  @Retention(RetentionPolicy.RUNTIME)
  @Target({ElementType.FIELD})
  public static @interface PreferenceKey {
    String value() default "";
    
    int group() default 0;
  }
  
  /**
   * Base file name for the class's preferences, combined with the constructor suffix.
   */
  @Retention(RetentionPolicy.RUNTIME)
  @Target({ElementType.TYPE})
  public static @interface PreferenceFile {
    String value() default "";
  }
}
