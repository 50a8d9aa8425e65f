/*
 * Holds the shared constants of a client for a remote service: integer result codes, integer
 * request-type ids, string keys and server URLs. Result codes from the service can be turned into
 * Chinese user-facing text through getMsgByCode, which maps each code listed in its switch to one
 * message and returns null for any other value. The request-type ids sit in a separate numeric
 * range from the result codes; in the shown constants, no type id equals any result code. The
 * nested ServerAddressData builds API endpoints by prefixing BASE_ADDRESS and web pages by
 * prefixing BASE_HTML5. The only mutable state is the non-final KEY_ strings.
 */
package com.zalmelia.fms.service;

/**
 * All members are static, so callers read them as Constant.NAME without an instance; getMsgByCode
 * is the only method and depends on nothing but its argument.
 */
public class Constant {
	/**
	 * Charset name kept as a String; String-taking APIs such as new String(bytes, ENCODING) throw
	 * UnsupportedEncodingException for an unknown name, and Java accepts this lowercase spelling
	 * for UTF-8.
	 */
	public static final String ENCODING = "utf-8";
	/**
	 * 全局版本号
	 */
	public static final String FMS_VERSION = "1.0";
	/**
	 * 网络异常
	 */
	public static final int CODE_NET_ERROR = -8888;
	/**
	 * 请求失败
	 */
	public static final int CODE_SERVICE_ERROR = -9999;
	/**
	 * 系统繁忙
	 */
	public static final int SYSTEM_BUSY = -1;
	/**
	 * 处理成功
	 */
	public static final int SUCCESS = 0;
	/**
	 * 审核成功
	 */
	public static final int CHECK_PASS = 10067;
	/**
	 * 驳回成功
	 */
	public static final int REJ_SUCCESS = 10066;

	/**
	 * 未注册
	 */
	public static final int NO_REGIST = 2000;

	/**
	 * 帐号无效
	 */
	public static final int ACCOUNT_INVALID = -10001;

	/**
	 * 发送失败
	 */
	public static final int SEND_FAIL = 10000;

	/**
	 * 账号或密码错误
	 */
	public static final int ACCOUNT_OR_PASSWORD_WRONG = 10001;

	/**
	 * 请求参数有误
	 */
	public static final int PARAMETER_INCORRENT = 10002;

	/**
	 * 帐户已注册
	 */
	public static final int ACCOUNT_EXIST = 10003;

	/**
	 * 上传头像图片大小为1M
	 */
	public static final int UPLOAD_WORNG_SIZE = 10005;
	/**
	 * 上传头像图片只限图片格式
	 */
	public static final int UPLOAD_WORNG_TYPE = 10006;
	/**
	 * 验证码错误
	 */
	public static final int CAPTCHA_INCORRENT = 10007;
	/**
	 * TOKEN无效
	 */
	public static final int TOKEN_INCORRECT = 10008;

	/**
	 * 账号未注册
	 */
	public static final int ACCOUNT_NOT_EXIST = 10009;

	/**
	 * 手机验证码失效
	 */
	public static final int CAPTCHA_INVALID = 10010;
	/**
	 * 1分钟内重复发送
	 */
	public static final int REPEAT_SEND = 10011;

	/**
	 * 请先完善个人信息
	 */
	public static final int ALL_PERSONAL_MESSAGE = 10012;

	/**
	 * 错误的json 格式
	 */
	public static final int WRONG_JOSN_FORMAT = 10050;

	/**
	 * 加载数据错误
	 */
	public static final int LOADING_DATA_WORNG = 10060;

	/**
	 * 没有产品(产品id错误)
	 */
	public static final int NOT_PRODUCT = 10061;

	/**
	 * 保存数据出错
	 */
	public static final int SAVE_DATA_WRONG = 10062;

	/**
	 * 数据已存在
	 */
	public static final int DATA_IS_REPORT = 10063;

	/**
	 * 数据不存在或待办任务已被处理
	 */
	public static final int DATA_EXIT_WRONG = 10068;

	/**
	 * 处理失败
	 */
	public static final int DISPOSE_FAIL = 10065;

	/**
	 * 手机号已注册
	 */
	public static final int PHONE_REGISTERED = 10100;

	/**
	 * 手机号码格式不正确
	 */
	public static final int PHONE_FORMAT_ERROR = 10103;

	/**
	 * 手机号码未注册
	 */
	public static final int PHONE_UNREGISTERED = 10104;

	/**
	 * 邮箱已使用
	 */
	public static final int EMAIL_REGISTERED = 10105;

	/**
	 * 邮箱格式不正确
	 */
	public static final int EMAIL_FORMAT_ERROR = 10106;

	/**
	 * 密码长度错误
	 */
	public static final int PASSWORD_LENGTH_WRONG = 10107;

	/**
	 * 密码格式错误
	 */
	public static final int PASSWORD_FORMAT_WRONG = 10108;

	/**
	 * 两次密码不一致
	 */
	public static final int PASSWORD_NOT_MATCH = 10109;

	/**
	 * 旧密码错误
	 */
	public static final int OLD_PASSWORD_WRONG = 10110;

	/**
	 * 密码错误次数超过限制
	 */
	public static final int LOGIN_WRONG_NUMBER = 10111;

	/**
	 * 根据错误码显示相应的结果
	 */
	public static String getMsgByCode(int errcode) {
		// Starts as null and stays null when no case matches, so a code not listed below, such as
		// 1 or 10004, returns null; callers that show the result must handle that.
		String msg = null;
		// Every case label is a static final int compile-time constant, which a switch requires;
		// two constants with the same value would fail compilation, so a new code must take an
		// unused number. Each case ends in break; without it control would fall into the next case
		// and return that case's text instead.
		switch (errcode) {
		// Only 0 means plain success; CHECK_PASS and REJ_SUCCESS below also report successful
		// outcomes but carry positive codes, so a test like code == SUCCESS does not catch them.
		case SUCCESS:
			msg = "处理成功";
			break;
		// Negative codes are -1 here, -9999 and -8888 just below, and -10001 for ACCOUNT_INVALID;
		// the other codes are positive, from 2000 upward.
		case SYSTEM_BUSY:
			msg = "系统繁忙";
			break;
		case SEND_FAIL:
			msg = "发送失败";
			break;
		case CODE_SERVICE_ERROR:
			msg = "请求失败，请稍候再试";
			break;
		// Case order has no effect on the lookup; -8888 points the user to the network settings,
		// while -9999 just above asks them to retry later.
		case CODE_NET_ERROR:
			msg = "当前网络不可用，请检查你的网络设置";
			break;
		case ACCOUNT_OR_PASSWORD_WRONG:
			msg = "帐号或者密码错误";
			break;
		case PARAMETER_INCORRENT:
			msg = "请求参数有误";
			break;
		case ACCOUNT_EXIST:
			msg = "帐户已注册";
			break;
		// The 1M image size limit exists here only as message text; this class makes no size
		// check, so a changed limit must be updated in this string too.
		case UPLOAD_WORNG_SIZE:
			msg = "上传头像图片大小为1M";
			break;
		case UPLOAD_WORNG_TYPE:
			msg = "上传头像类型错误，不是图片";
			break;
		case CAPTCHA_INCORRENT:
			msg = "验证码错误";
			break;
		case TOKEN_INCORRECT:
			msg = "TOKEN失效";
			break;
		case ACCOUNT_NOT_EXIST:
			msg = "账号未注册";
			break;
		case CAPTCHA_INVALID:
			msg = "手机验证码失效";
			break;
		case REPEAT_SEND:
			msg = "1分钟内重复发送";
			break;
		case ALL_PERSONAL_MESSAGE:
			msg = "请先完善您的个人信息";
			break;
		case ACCOUNT_INVALID:
			msg = "账号无效";
			break;
		// NO_REGIST (2000), ACCOUNT_NOT_EXIST (10009) and PHONE_UNREGISTERED (10104) each map to a
		// not-registered message; callers tell them apart by code, not by text.
		case NO_REGIST:
			msg = "未注册";
			break;
		case WRONG_JOSN_FORMAT:
			msg = "错误的json格式";
			break;
		case LOADING_DATA_WORNG:
			msg = "数据加载错误";
			break;
		case NOT_PRODUCT:
			msg = "没有产品(产品id错误)";
			break;
		case SAVE_DATA_WRONG:
			msg = "保存数据错误";
			break;
		case DATA_IS_REPORT:
			msg = "数据已存在";
			break;
		case DISPOSE_FAIL:
			msg = "处理失败";
			break;
		// 10066 and 10067 sit between the failure codes 10065 and 10068, yet they return success
		// texts for a rejection and an approval; a range test such as code >= 10000 meaning
		// failure would misread them.
		case REJ_SUCCESS:
			msg = "驳回成功";
			break;
		case CHECK_PASS:
			msg = "审核成功";
			break;
		case DATA_EXIT_WRONG:
			msg = "数据不存在或待办任务已被处理";
			break;
		case PHONE_REGISTERED:
			msg = "手机号已注册";
			break;
		case PHONE_FORMAT_ERROR:
			msg = "手机号码格式不正确";
			break;
		case PHONE_UNREGISTERED:
			msg = "手机号码未注册";
			break;
		case EMAIL_REGISTERED:
			msg = "邮箱已使用";
			break;
		case EMAIL_FORMAT_ERROR:
			msg = "邮箱格式不正确";
			break;
		// The 6 to 12 length range appears only in this message; no length check is made in this
		// class.
		case PASSWORD_LENGTH_WRONG:
			msg = "密码长度应在6-12位";
			break;
		case PASSWORD_FORMAT_WRONG:
			msg = "密码应由大小写字母、数字组成";
			break;
		case PASSWORD_NOT_MATCH:
			msg = "两次密码不一致";
			break;
		case OLD_PASSWORD_WRONG:
			msg = "旧密码错误";
			break;
		// 10111 is the highest code handled; its break is not needed as the last case, but it
		// keeps each case self-contained if more are appended.
		case LOGIN_WRONG_NUMBER:
			msg = "输入的密码错误次数超过限制，请重新设置密码";
			break;
		}
		// Single exit: every matched case assigns msg and breaks out to this line.
		return msg;
	}

	/**
	 * *************************** 获取首页信息 ************************
	 */
	public static final int TYPE_HOME_PAGE = 100;

	/**
	 * ********************** 获取推荐产品列表 *********************
	 */
	public static final int TYPE_RECOMMENDED_PRODUCTS = 101;

	/**
	 * ******************************** 用户手机号码注册 ************************
	 */
	public static final int TYPE_REGISTER_CODE = 2001;

	/**
	 * ******************************** 用户基本信息注册 ******************************
	 */
	public static final int TYPE_REGISTER_USER = 2002;

	/**
	 * 邮箱认证接口
	 */
	public static final int TYPE_REGISTER_APPROVE = 2003;

	/** ****************************** token验证 */
	public static final int TYPE_TOKEN_OK = 1001;

	/** ****************************** 用户登录登录 */
	public static final int TYPE_LOGIN = 1000;

	/** ****************************** 退出当前用户 */
	public static final int TYPE_OUT_LOGIN = 1100;

	/** ****************************** 版本更新 */
	public static final int TYPE_VERSION_UPDATE = 1111;

	/** ***************************** 修改用户登录密码 */
	public static final int TYPE_MODIFY_PASSWORD = 600;

	/** ***************************** 用户忘记密码（重置密码接口） */
	public static final int TYPE_FORGOT_PASSWORD = 601;

	/** ***************************** 用户忘记密码（code接口） */
	public static final int TYPE_FORGOT_CODE = 602;

	/** ***************************** 获取资讯栏目列表 */
	public static final int TYPE_NEWS_TITLE = 400;

	/** ***************************** 获取企业历史 */
	public static final int TYPE_COMPANY_TITLE = 500;

	/** ***************************** 获取企业团队列表 */
	public static final int TYPE_COMPANY_TEAM = 501;

	/** ***************************** 获取资讯列表 */
	public static final int TYPE_NEWS_COMPANY = 401;

	/** ***************************** 提交意见反馈 */
	public static final int TYPE_IDEA_SUBMIT = 701;

	/** ***************************** 修改用户信息 */
	public static final int TYPE_EDITOR_PERSONAL = 702;
	/**
	 * ********************** 获取用户基本信息
	 */
	public static final int TYPE_PERSONAL_MESSAGE = 703;

	/**
	 * 上传头像
	 */
	public static final int TYPE_UP_LOAD = 704;

	/**
	 * 用户收藏列表
	 */
	public static final int TYPE_SHOU_CHANG_LIST = 705;

	/**
	 * 收藏与取消收藏
	 */
	public static final int TYPE_COLLECTION_OR_CANCEL = 706;

	/** ***************************** 获取产品列表 */
	public static final int TYPE_PRODUCT_RECOLIST = 801;

	/** ***************************** 获取产品公告列表 */
	public static final int TYPE_PRODUCT_NOTICE = 802;

	/** ***************************** 获取产品队伍列表 */
	public static final int TYPE_PRODUCT_TEAM = 803;

	/** ******************************* 获取团队队长信息 */
	public static final int TYPE_TEAM_HEAD = 804;

	/**
	 * Unlike the codes above, the KEY_ strings are not final, so any code can reassign them at run
	 * time and they are not compile-time constants; using one as a String switch case label would
	 * not compile.
	 */
	public static String KEY_HOME_DATA = "key_home_data";

	public static String KEY_MY_DATA = "key_my_data";

	public static String KEY_MY_PHONE = "key_my_phone";

	/**
	 * The literal is spelled differently from the field name; code that stores or reads with this
	 * key should use the field, since retyping the literal with the field's spelling would give a
	 * different key.
	 */
	public static String KEY_MY_IDENTIFIED = "key_my_idnetified";

	/**************************** 消息 向用户传递数据 ***********************************/

	/**
	 * 个人信息
	 */
	public static String KEY_MESSAGE_USER_DATA = "key_message_user_data";

	/**
	 * 个人信息头像地址
	 */
	public static String KEY_MESSAGE_HEADURL = "key_message_user_headurl";

	/**
	 * 客服电话
	 */
	public static String KEY_PHONE_CUSTOMER = "key_phone_customer";

	/**
	 * An inner class, not a static nested one, but its members are all static final Strings built
	 * from constant expressions, so callers read Constant.ServerAddressData.URL_LOGIN without any
	 * instance. Before Java 16 an inner class could only hold static fields that are compile-time
	 * constants, so making one of them computed at run time would fail to compile on older
	 * language levels.
	 */
	public class ServerAddressData {

		/**
		 * Ends with a slash while each appended path has no leading slash, so URL_LOGIN resolves
		 * to this base followed by user/login.shtml with one separator. Changing this value moves
		 * every API endpoint; the three full page URLs below are literals, not built from
		 * BASE_HTML5, so changing BASE_HTML5 leaves them as they are.
		 */
		public static final String BASE_ADDRESS = "https://203.0.113.10/fmsmgr/api/";

		/**
		 * 网页地址根路径
		 */
		public static final String BASE_HTML5 = "https://203.0.113.10/fmsmgr/FMSpc/";
		/**
		 * 认证资料网页地址
		 */
		public static final String URL_WENTI_ADDRESS = "https://203.0.113.10/fmsmgr/FMSpc/userRegister.html";
		/**
		 * 技术支持
		 */
		public static final String URL_INDEX_ADDRESS = "https://203.0.113.10/fmsmgr/FMSpc/intorMobile.html";
		/**
		 * 注册认证服务协议
		 */
		public static final String URL_SERVICE_AGREEMENT = "https://203.0.113.10/fmsmgr/FMSpc/serviceAgreement.html";

		/**
		 * 登陆
		 */
		public static final String URL_LOGIN = BASE_ADDRESS + "user/login.shtml";

		/**
		 * 首页数据
		 */
		public static final String URL_HOME_PAGE = BASE_ADDRESS
				+ "company/queryHomeList.shtml";

		/**
		 * 验证手机号码
		 */
		public static final String URL_REGISTER_CODE = BASE_ADDRESS
				+ "user/registerCode.shtml";

		/**
		 * 单独注册某人
		 */
		public static final String URL_REGISTER_USER = BASE_ADDRESS
				+ "user/registerUser.shtml";

		/**
		 * 邮箱认证接口
		 */
		public static final String URL_REGISTER_APPROVE = BASE_ADDRESS
				+ "validation/validaIU.shtml";

		/**
		 * 推荐产品列表
		 */
		public static final String URL_RECOMMENDED_PRODUCTS = BASE_ADDRESS
				+ "product/queryProductRecoList.shtml";

		/**
		 * token验证
		 */
		public static final String URL_TOKEN_OK = BASE_ADDRESS
				+ "check/tokenStatus.shtml";

		/**
		 * 退出登录
		 */
		public static final String URL_OUT_LOGIN = BASE_ADDRESS
				+ "user/toexit.shtml";

		/**
		 * 更新版本
		 */
		public static final String URL_VERSION_UPDATE = BASE_ADDRESS
				+ "appversion/android.shtml";

		/**
		 * 修改密码
		 */
		public static final String URL_MODIFY_PASSWORD = BASE_ADDRESS
				+ "user/updateUserPwd.shtml";

		/**
		 * 忘记密码
		 */
		public static final String URL_FORGOT_PASSWORD = BASE_ADDRESS
				+ "user/resetPwd.shtml";

		/**
		 * 忘记密码
		 */
		public static final String URL_FORGOT_CODE = BASE_ADDRESS
				+ "user/resetCode.shtml";

		/**
		 * 资讯栏目
		 */
		public static final String URL_NEWS_TITLE = BASE_ADDRESS
				+ "news/queryColumnList.shtml";

		/**
		 * 企业历史
		 */
		public static final String URL_COMPANY_TITLE = BASE_ADDRESS
				+ "compro/queryCMList.shtml";

		/**
		 * 企业团队
		 */
		public static final String URL_COMPANY_TEAM = BASE_ADDRESS
				+ "compro/queryCPList.shtml";

		/**
		 * 资讯内容
		 */
		public static final String URL_NEWS_COMPANY = BASE_ADDRESS
				+ "news/queryNewsList.shtml";

		/**
		 * 资讯详情
		 */
		public static final String URL_NEWS_DETAILS = BASE_HTML5
				+ "Newsdetails.html";

		/**
		 * 保存意见反馈
		 */
		public static final String URL_IDEA_SUBMIT = BASE_ADDRESS
				+ "feedback/saveFB.shtml";

		/**
		 * 获取用户基本信息
		 */
		public static final String URL_PERSONAL_MESSAGE = BASE_ADDRESS
				+ "user/queryUserInfo.shtml";

		/**
		 * 编辑保存用户信息
		 */
		public static final String URL_EDITOR_PERSONAL = BASE_ADDRESS
				+ "user/updateUser.shtml";

		/**
		 * *********************** 上传头像
		 */
		public static final String URL_UP_LOAD = BASE_ADDRESS
				+ "user/uploadPic.shtml";

		/**
		 * *********************** 收藏列表查询
		 */
		public static final String URL_SHOU_CHANG_LIST = BASE_ADDRESS
				+ "user/queryProductCollecList.shtml";

		/**
		 * *********************** 收藏与取消收藏
		 */
		public static final String URL_COLLECTION_OR_CANCEL = BASE_ADDRESS
				+ "user/collectProduct.shtml";

		/**
		 * *************************** 投资机构介绍(资讯) ************************
		 */
		public static final String URL_COMPANY_INTRODUCTION = BASE_HTML5
				+ "eveMobile.html";

		/**
		 * *************************** 投资机构介绍（机构） ************************
		 */
		public static final String URL_COMPANY_INSTITUTIONS = BASE_HTML5
				+ "introCooperative.html";

		/**
		 * 投资产品问题
		 */
		public static final String URL_INPRODUCT_PROBLEM = BASE_HTML5
				+ "introProduct.html";

		/**
		 * *************************** 投资产品列表 ************************
		 */
		public static final String URL_PRODUCT_RECOLIST = BASE_ADDRESS
				+ "product/queryProductList.shtml";

		/**
		 * *************************** 产品公告 ************************
		 */
		public static final String URL_PRODUCT_NOTICE = BASE_ADDRESS
				+ "product/queryNoticeList.shtml";

		/**
		 * *************************** 查询公告内容 ************************
		 */
		public static final String URL_PRODUCT_NOTICE_CONSTANT = BASE_HTML5
				+ "productDetail.html";

		/**
		 * *************************** 产品团队 ************************
		 */
		public static final String URL_PRODUCT_TEAM = BASE_ADDRESS
				+ "product/queryTeamList.shtml";

	}
}
