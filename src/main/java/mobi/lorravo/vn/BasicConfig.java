package mobi.lorravo.vn;

import android.content.Context;

import java.util.HashMap;

public class BasicConfig {
  private HashMap<String, String> values = new HashMap<String, String>();

  public BasicConfig(Context context, int resId)
  {
    load(context, resId);
  }
  
  public BasicConfig(Context context, String resName, String resType)
  {
    load(context, context.getResources().getIdentifier(resName, resType, context.getPackageName()));
  }
  
  // Configuration values are not read from the resource.
  private void load(Context context, int resId)
  {
  }

  // Nothing is ever loaded, so the default value is always returned.
  public String getString(String key, String defaultValue) {
    return defaultValue;
  }

  public int getInt(String key, int defaultValue) {
    return Integer.parseInt(getString(key, String.valueOf(defaultValue)));
  }
}
