/*
 * Answers build-variant questions from static flag tables in VersionConfig and from the current
 * channel string. Static checks compare a versionFlags entry with the string "true", so a missing
 * key reads as false. Instance checks ask whether the channel appears in a ';'-separated list in
 * restrictionFlags, japanFlags or marketFlags, and many Japan checks first gate on isJapan. The
 * channel comes from the singleton: getInstance builds one with a fixed default channel if none
 * exists, while create replaces it with the given channel. A few answers are cached on first use
 * in nullable Boolean fields.
 */
package cn.norvavio.moffice.define;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.Language;
import unnamed.VersionConfig;
import unnamed.StringUtils;

public class VersionManager {

	static final String TAG = VersionManager.class.getSimpleName();

	/** 属性，单例 */
	private static volatile VersionManager instance;

	/**
	 * True when the channel is in the enterprise-version list; such channels make isJpTrial return
	 * true and disable external volumes.
	 */
	private boolean isKnoxEnt() {
		return containsToken((String) restrictionFlags.get("KnoxEntVersion"), channel);
	}

	/**
	 * Vendor list that rules out the cloud drive in isKuaipanSupported and disables external
	 * volumes.
	 */
	private boolean isSamsung() {
		return containsToken((String) restrictionFlags.get("SamsungVersion"), channel);
	}

	/**
	 * Cache for isUiAutomator; null means the flag has not been read yet, and once it is set,
	 * later changes to versionFlags are not seen.
	 */
	private static Boolean uiAutomatorFlag;

	/**
	 * Cache for isNoDataCollection, with the same once-read rule as the field above.
	 */
	private static Boolean noDataCollectionFlag;

	/**
	 * Per-folder existence caches for the hasMonkey*Dir checks, filled once under the class lock;
	 * a folder created after the first check still reads as absent.
	 */
	private static Boolean monkeyPublicExists;
	private static Boolean monkeyWriterExists;
	private static Boolean monkeyPptExists;
	private static Boolean monkeyPdfExists;

	/**
	 * Flag tables from VersionConfig: versionFlags and marketFlags map keys to strings, and
	 * restrictionFlags and japanFlags hold values that each getter casts, either to a
	 * ';'-separated channel list or to a channel-keyed map.
	 */
	private static HashMap<String, String> versionFlags = VersionConfig.versionFlags;
	private static HashMap<String, String> marketFlags = VersionConfig.marketFlags;
	private static HashMap<String, Object> restrictionFlags = VersionConfig.restrictionFlags;
	private static HashMap<String, Object> japanFlags = VersionConfig.japanFlags;

	private static boolean readOnly = false;
	/**
	 * Read once when the class loads, after versionFlags above is assigned, since static
	 * initializers run top to bottom; isNoNet, isNetworkDisabled and every noNetwork check use
	 * this snapshot.
	 */
	private static boolean noNetwork = "true".equals(versionFlags.get("version_nonet"));

	/** 判断 token 是否是以 ';' 分隔的列表中的一项 */
	private static boolean containsToken(String str, String token) {
		if (StringUtils.isEmpty(str) || StringUtils.isEmpty(token)) {
			return false;
		}
		// Items must equal the token exactly: with list "a;bc", token "bc" matches but "b" does
		// not, and nothing is trimmed, so "a; bc" does not match "bc".
		for (String item : str.split(";")) {
			if (item.equals(token)) {
				return true;
			}
		}
		return false;
	}

	@Deprecated
	public static boolean isLegacyFlagA() {
		return false;
	}

	public static boolean isCjkLanguage() {
		return AppConfig.uiLanguage == Language.UILanguage_chinese
				|| AppConfig.uiLanguage == Language.UILanguage_hongkong
				|| AppConfig.uiLanguage == Language.UILanguage_taiwan
				|| AppConfig.uiLanguage == Language.UILanguage_japan
				|| AppConfig.uiLanguage == Language.UILanguage_korean;
	}

	@Deprecated
	public static boolean isLegacyFlagB() {
		return false;
	}

	/**
	 * 获取VersionManager的单例，如果没创建就new一个
	 */
	public static VersionManager getInstance() {
		// The outer check skips locking once the instance exists; the inner one, under the lock,
		// keeps two threads from both building it, and volatile makes the new object visible to
		// other threads.
		if (instance == null) {
			synchronized (VersionManager.class) {
				if (instance == null) {
					// Default channel used when create has not run; channel lists compare against
					// this exact string.
					instance = new VersionManager("fixbug00001");
				}
			}
		}
		return instance;
	}

	/**
	 * Lets callers check for an existing instance without calling getInstance, which would build
	 * the default-channel one.
	 */
	public static boolean isNotInitialized() {
		return instance == null;
	}

	public static boolean isReadOnly() {
		// True if either the runtime switch from setReadOnly or the build flag is set, so
		// setReadOnly(false) cannot clear the build flag.
		return readOnly || "true".equals(versionFlags.get("version_readonly"));
	}

	public static boolean isSdkSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static boolean isNoNet() {
		return noNetwork;
	}

	public static boolean isHttpVersion() {
		return "true".equals(versionFlags.get("version_http"));
	}

	public static boolean isI18n() {
		return "true".equals(versionFlags.get("version_i18n"));
	}

	public static boolean isPad() {
		return "true".equals(versionFlags.get("version_pad"));
	}

	public static boolean isMultiWindow() {
		return "true".equals(versionFlags.get("version_multiwindow"));
	}

	public static boolean isTv() {
		return "true".equals(versionFlags.get("version_tv"));
	}

	public static boolean isPhoneShrink() {
		return "true".equals(versionFlags.get("ome_phone_shrink"));
	}

	public static boolean isRefreshSdcard() {
		return "true".equals(versionFlags.get("version_refresh_sdcard"));
	}

	public static boolean isInternalUpdate() {
		return "true".equals(versionFlags.get("version_internal_update"));
	}

	public static boolean isPro() {
		return "true".equals(versionFlags.get("version_pro"));
	}

	public static boolean isAutoTest() {
		return "true".equals(versionFlags.get("version_autotest"));
	}

	public static boolean isJapan() {
		return "true".equals(versionFlags.get("version_japan"));
	}

	public static boolean isRecord() {
		return "true".equals(versionFlags.get("version_record"));
	}

	public static boolean isDev() {
		return "true".equals(versionFlags.get("version_dev"));
	}

	public static boolean isBeta() {
		return "true".equals(versionFlags.get("version_beta"));
	}

	/** A build whose play shows no title bar or toolbar. */
	public static boolean isToolbarDisabled() {
		return "true".equals(versionFlags.get("version_toolbar_disabled"));
	}

	public static boolean isTvMeeting() {
		return "true".equals(versionFlags.get("tv_meeting"));
	}

	public static boolean isMultiLanguage() {
		return "true".equals(versionFlags.get("version_multilanguage"));
	}

	public static boolean isForceLogin() {
		// Both conditions are needed: a build with version_force_login still skips forced login
		// when the UI language is not Chinese.
		return "true".equals(versionFlags.get("version_force_login"))
				&& AppConfig.uiLanguage == Language.UILanguage_chinese;
	}

	public static boolean isNubia() {
		return "true".equals(versionFlags.get("version_nubia"));
	}

	public static boolean isChineseRegion() {
		// Goes through getInstance, so before create runs this tests the default channel;
		// startsWith is case-sensitive.
		return getInstance().channel.startsWith("cn");
	}

	public static boolean isJapanOnline() {
		// Uses the load-time noNetwork snapshot, the same value isNoNet returns.
		return !noNetwork && isJapan();
	}

	public static boolean isNetworkDisabled() {
		return noNetwork;
	}

	@Deprecated
	public final boolean isMarubeni() {
		// Japan builds consult the matching japanFlags list; other builds get false.
		if (isJapan()) {
			return containsToken((String) japanFlags.get("Marubeni"), channel);
		}
		return false;
	}

	/**
	 * The lock covers the first read, so the cache is written only once.
	 */
	public static synchronized boolean isUiAutomator() {
		if (uiAutomatorFlag == null) {
			uiAutomatorFlag = "true".equals(versionFlags.get("version_uiautomator"));
		}
		return uiAutomatorFlag;
	}

	/**
	 * 是否是monkey
	 */
	public static boolean isMonkey() {
		return "true".equals(versionFlags.get("version_monkey"));
	}

	public static boolean isNoDataCollection() {
		// Not synchronized; two first callers may both read the map, but they store the same
		// value.
		if (noDataCollectionFlag == null) {
			noDataCollectionFlag = "true".equals(versionFlags.get("version_no_data_collection"));
		}
		return noDataCollectionFlag;
	}

	/**
	 * monkey public 文档目录是否存在
	 */
	public static boolean hasMonkeyPublicDir() {
		// isMonkey is checked on every call, so a non-monkey build returns false without touching
		// storage; only the folder existence is cached.
		if (!isMonkey()) {
			return false;
		}
		synchronized (VersionManager.class) {
			if (monkeyPublicExists == null) {
				// The folder is looked up directly under the external storage root.
				String path = Environment.getExternalStorageDirectory().toString()
						+ "/monkey-public";
				monkeyPublicExists = new File(path).exists();
			}
		}
		return monkeyPublicExists;
	}

	/**
	 * monkey writer 文档目录是否存在
	 */
	public static boolean hasMonkeyWriterDir() {
		if (!isMonkey()) {
			return false;
		}
		synchronized (VersionManager.class) {
			if (monkeyWriterExists == null) {
				String path = Environment.getExternalStorageDirectory().toString()
						+ "/monkey-writer";
				monkeyWriterExists = new File(path).exists();
			}
		}
		return monkeyWriterExists;
	}

	/**
	 * monkey ppt 文档目录是否存在
	 */
	public static boolean hasMonkeyPptDir() {
		if (!isMonkey()) {
			return false;
		}
		synchronized (VersionManager.class) {
			if (monkeyPptExists == null) {
				String path = Environment.getExternalStorageDirectory().toString()
						+ "/monkey-ppt";
				monkeyPptExists = new File(path).exists();
			}
		}
		return monkeyPptExists;
	}

	/**
	 * monkey pdf 文档目录是否存在
	 */
	public static boolean hasMonkeyPdfDir() {
		if (!isMonkey()) {
			return false;
		}
		synchronized (VersionManager.class) {
			if (monkeyPdfExists == null) {
				String path = Environment.getExternalStorageDirectory().toString()
						+ "/monkey-pdf";
				monkeyPdfExists = new File(path).exists();
			}
		}
		return monkeyPdfExists;
	}

	public static boolean isWoMarket() {
		return "true".equals(versionFlags.get("version_womarket"));
	}

	public static boolean isSupportExternalAidlCall() {
		// External AIDL calls are allowed for both TV build kinds.
		return isTvMeeting() || isTv();
	}

	/** 属性，渠道标识 */
	private String channel;

	/**
	 * Set from outside; returned only by getSerialNumber for Japan channels in the list that
	 * isMarubeni reads.
	 */
	public String serialNumber;

	/**
	 * Private, so instances come only from getInstance or create.
	 */
	private VersionManager(String channel) {
		this.channel = channel;
	}

	/**
	 * Replaces any existing singleton, even one made by getInstance; objects obtained earlier keep
	 * their old channel.
	 */
	public static VersionManager create(String channel) {
		synchronized (VersionManager.class) {
			instance = new VersionManager(channel);
		}
		return instance;
	}

	public static void setReadOnly(boolean readOnly) {
		// Static state shared by all instances; it is read by isReadOnly and through it by
		// isJpNoPrint.
		VersionManager.readOnly = readOnly;
	}

	/** Builds listed under NumericDateVersion write list dates as numbers (yyyy-MM-dd). */
	public final boolean useNumericDateFormat() {
		return containsToken((String) restrictionFlags.get("NumericDateVersion"), channel);
	}

	public final boolean isJpAlmlMarket() {
		if (!isJapan()) {
			return false;
		}
		return containsToken((String) japanFlags.get("JPAlmlMarket"), channel);
	}

	@Deprecated
	public final boolean isNttDocomo() {
		if (!isJapan()) {
			return false;
		}
		return containsToken((String) japanFlags.get("NTTDocomo"), channel);
	}

	@Deprecated
	public final boolean isJpSmartBiz() {
		if (!isJapan()) {
			return false;
		}
		return containsToken((String) japanFlags.get("JPSmartBiz"), channel);
	}

	/**
	 * Unlike its neighbours, this list applies without the Japan gate.
	 */
	public final boolean isTutorialDisabled() {
		return containsToken((String) japanFlags.get("DisableTutorial"), channel);
	}

	public final boolean isJpMyTcom() {
		if (!isJapan()) {
			return false;
		}

		return containsToken((String) japanFlags.get("JPMyTCom"), channel);
	}

	public final boolean isYMarket() {
		if (!isJapan()) {
			return false;
		}
		return containsToken((String) japanFlags.get("YMarket"), channel);
	}

	public final boolean isTapnowMarket() {
		if (!isJapan()) {
			return false;
		}
		return containsToken((String) japanFlags.get("TapnowMarket"), channel);
	}

	public final boolean isOmsb() {
		if (!isJapan()) {
			return false;
		}
		return containsToken((String) japanFlags.get("OMSB"), channel);
	}

	public final boolean isKso() {
		if (!isJapan()) {
			return false;
		}
		return containsToken((String) japanFlags.get("KSO"), channel);
	}

	public final boolean isJpGooglePlay() {
		if (!isJapan()) {
			return false;
		}
		return containsToken((String) japanFlags.get("JPGooglePlay"), channel);
	}

	/**
	 * Order matters: a channel in both the gmarket and omarket lists yields "gmarket". Non-Japan
	 * builds, and Japan channels in no list, get "business".
	 */
	public final String getMarketType() {
		if (isJapan()) {
			if (containsToken(marketFlags.get("gmarket"), channel)) {
				return "gmarket";
			} else if (containsToken(marketFlags.get("omarket"), channel)) {
				return "omarket";
			} else if (containsToken(marketFlags.get("business"), channel)) {
				return "business";
			} else {
				return "business";
			}
		} else {
			return "business";
		}
	}

	public final boolean isKuaipanSupported() {
		// Requires a Chinese UI, network allowed, and a channel outside both the vendor list and
		// the UnsurportKuaipan list; any failed step returns false.
		if (AppConfig.uiLanguage == Language.UILanguage_chinese) {
			if (!noNetwork) {
				if (!isSamsung()
						&& !containsToken((String) restrictionFlags.get("UnsurportKuaipan"), channel)) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public final boolean isGoogleDriveUnsupported() {
		return containsToken((String) restrictionFlags.get("UnsurportGoogleDrive"), channel);
	}

	public final boolean isJpNoPrint() {
		// Read-only mode turns printing off for every build, and it is checked before the Japan
		// gate.
		if (isReadOnly()) {
			return true;
		}
		if (isJapan()) {
			return containsToken((String) japanFlags.get("JPNoPrint"), channel);
		}

		else {
			return false;
		}
	}

	public final boolean isJpNoEncrypt() {
		if (isJapan()) {
			return containsToken((String) japanFlags.get("JPNoEncrypt"), channel);
		} else {
			return false;
		}
	}

	public final boolean isJpUserEvaluation() {

		if (isJapan()) {
			return containsToken((String) japanFlags.get("JPUserEvaluation"), channel);
		} else {
			return false;
		}
	}

	public final boolean isShareDisabled() {
		// No-network builds disable sharing whatever the list says.
		return containsToken((String) restrictionFlags.get("DisableShare"), channel) || noNetwork;
	}

	public final boolean isCloudStorageUnsupported() {
		// Any of four conditions is enough before the UnsupportCloudStorage list is consulted; the
		// Japan-gated checks among them are false outside Japan.
		if (isNttDocomo() || isMarubeni() || noNetwork || isAmazon()) {
			return true;
		}
		return containsToken((String) restrictionFlags.get("UnsupportCloudStorage"), channel);
	}

	public final boolean isScoreMarketDisabled() {
		return containsToken((String) restrictionFlags.get("DisableScoreMarket"), channel);
	}

	public final boolean isRevisionsMode() {
		return containsToken((String) restrictionFlags.get("RevisionsMode"), channel);
	}

	public final boolean isLawInfoShown() {
		// No-network builds show the law info whatever the list says.
		if (noNetwork) {
			return true;
		}
		return containsToken((String) restrictionFlags.get("ShowLawInfo"), channel);
	}

	public final boolean isSaveToDeviceForbidden() {
		return containsToken((String) restrictionFlags.get("ForbidSaveFileToDevice"), channel);
	}

	public final boolean isJpTrial() {
		// Channels in the enterprise list count as trials in every region.
		if (isKnoxEnt()) {
			return true;
		}
		final boolean isJapanTrial;
		if (isJapan()) {
			// A Japan channel is a trial unless it is in JPFullVersion or in the public-hotel
			// list; for example, a channel in neither list is a trial.
			isJapanTrial = !(isJapan() && containsToken((String) japanFlags.get("JPFullVersion"), channel))
					&& !isJpPublicHotel();

		} else {
			isJapanTrial = isAmazon() || isReadOnly() ? false : false;
		}
		return isJapanTrial;
	}

	public final boolean isJpGoogleAnalytics() {
		if (isJapan()) {
			return containsToken((String) japanFlags.get("JPGoogleAnalyticsCollection"), channel);
		} else {
			return false;
		}
	}

	public final boolean isJpPublicHotel() {
		if (isJapan()) {
			return containsToken((String) japanFlags.get("JPPublicHotel"), channel);
		}
		return false;
	}

	public final boolean isHelpDisabled() {
		// Shrunk phone builds lose help first, and Japan builds check three lists. Other builds
		// keep help only when version_help_file is "true", so a missing flag disables it.
		if (isPhoneShrink()) {
			return true;
		} else if (isJapan()) {
			return isNttDocomo()
					|| (isJapan() && containsToken((String) japanFlags.get("HPVersion"), channel))
					|| containsToken((String) japanFlags.get("JPNotHelp"), channel);
		} else {
			return !"true".equals(versionFlags.get("version_help_file"));
		}
	}

	public final boolean isTvMeetingXiaomi() {
		return containsToken((String) restrictionFlags.get("tv_meeting_xiaomi"), channel);
	}

	public final boolean isSdcardAsDevice() {
		return containsToken((String) restrictionFlags.get("DisplaySdcardAsDevice"), channel);
	}

	public final String getSdReverseName() {
		// Precondition: restrictionFlags must hold a Map under "SDReverse", or the cast yields
		// null and .get throws NullPointerException; a channel with no entry returns null.
		return ((Map<String, String>) restrictionFlags.get("SDReverse"))
				.get(channel);
	}

	public final boolean isYandexSupported() {
		return (AppConfig.uiLanguage == Language.UILanguage_russian)
				|| containsToken((String) restrictionFlags.get("SupportYandex"), channel);
	}

	public final boolean isExternalVolumesDisabled() {
		// Either vendor list, or the DisableExternalVolumes list, disables external volumes.
		return isKnoxEnt() || isSamsung()
				|| containsToken((String) restrictionFlags.get("DisableExternalVolumes"), channel);
	}

	public final boolean isCameraPicInsertBlocked() {
		return containsToken((String) restrictionFlags.get("CannotInsertPicFromCamera"), channel);
	}

	public final boolean isFlowTipShown() {
		return containsToken((String) restrictionFlags.get("ShowFlowTip"), channel);
	}

	public final boolean isRecommendFriendsDisabled() {
		return containsToken((String) restrictionFlags.get("DisableRecommendFriends"), channel)
				|| noNetwork;
	}

	public final boolean isDeadlinePassed() {
		// Same precondition for the "Deadline" map; a channel without an entry has no deadline.
		String deadline = ((Map<String, String>) restrictionFlags.get("Deadline")).get(channel);
		if (deadline == null) {
			return false;
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// The date is parsed in the default time zone as midnight at the start of that day.
			Date dateLimit = simpleDateFormat.parse(deadline);
			Date now = new Date();
			// A difference of zero counts as passed, so the result is true from the midnight that
			// starts the deadline day; one millisecond earlier the difference is -1 and the result
			// is false.
			return now.getTime() - dateLimit.getTime() >= 0;
		} catch (ParseException e) {
			// Unparseable text is printed and then treated as no deadline.
			e.printStackTrace();
		}
		return false;
	}

	public final boolean isKonkaTouchpad() {
		return containsToken((String) restrictionFlags.get("KonkaTouchpad"), channel);
	}

	public final boolean isNoFileManager() {
		return containsToken((String) restrictionFlags.get("NoFileManager"), channel);
	}

	public final boolean isXiaomiBox() {
		return containsToken((String) restrictionFlags.get("XiaomiBox"), channel);
	}

	public final boolean isHisense() {
		return containsToken((String) restrictionFlags.get("Hisense"), channel);
	}

	public final boolean isNoStartImage() {
		return containsToken((String) restrictionFlags.get("NoStartImage"), channel);
	}

	public final boolean isAmazon() {
		return containsToken((String) restrictionFlags.get("Amazon"), channel);
	}

	public final String getSerialNumber() {
		if (isJapan()) {
			// Channels in that list take the serialNumber field set from outside; other Japan
			// channels look in the per-channel map.
			if (isMarubeni()) {
				return serialNumber;
			} else {
				Object serialNumberObject = japanFlags.get("SerialNumber");
				if (serialNumberObject != null) {
					// "SerialNumber" holds a channel-keyed map, so a channel without an entry
					// gives null.
					return ((HashMap<String, String>) serialNumberObject).get(channel);
				}
			}
		}
		// Non-Japan builds, and Japan builds without that map, have no serial number.
		return null;
	}

}
