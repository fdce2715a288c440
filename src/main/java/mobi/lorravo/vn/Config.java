/*
 * Lazily builds one shared Config from the raw resource named config and exposes fixed channel,
 * platform and endpoint settings as final fields. Fields filled through getString get their
 * defaults, because the base class returns the default for every key, so the Baidu key and the
 * service URL are empty strings.
 */
package mobi.lorravo.vn;

import android.content.Context;

public class Config extends BasicConfig
{
  private static Config _config;
  /**
   * Creates the instance on first call using the application context; later calls return the same
   * object.
   */
  public static Config instance()
  {
    if (_config == null) {
      _config = new Config(GameApplication.getContext(), "config", "raw");
    }
    return _config;
  }
  
  public final String IS_DEBUG = "true";
  public final String IS_LOG = "true";
  public final String Platform = "android";
  public final String BaiduYun_App_Key = getString("baidu_app_key", "");
  public final String BridgeUrl = "http://sdk.game-portal.example/GetSidInfo.aspx";
  public final String Game_Key = "lieyanzhetian";
  public final int QD_Code1 = 11;
  public final int QD_Code2 = 11;
  public final String QD_Key = "ledou";
  public final String QD_Name = "ledou";
  public final String Service_Url = this.getString("Service_Url", "");
  public final String Suffix = "apk";
  public final String ShowUserCenter = "false";
  public final String ShowCustomTopupView = "false";
  public final String LoginSettingUrl = "http://sdk.game-portal.example/config/servers/android.json";
  public final String AuthUrl = "http://sdk.game-portal.example/GetSidInfo.aspx";
  public Config(Context context, String resName, String resType){ super(context, resName, resType);}
}
