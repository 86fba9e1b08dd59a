package uts.sdk.modules.yeefxYeefxsdk

import android.app.Application
import com.yeefxdata.analytics.android.sdk.YeefxDataAPI
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.console
import org.json.JSONObject

/* 初始化SDK
@param {Object} params 
@params {String} collect_url 上报地址
@params {String} partition_number 区划编码
@params {String} partition_name 区划名称
@params {String} project_number 项目编码 样例：'ywfw_project'
@params {String} project_name 项目名称
@params {String} department_number 部门编码 样例：'ywfw_department'
@params {String} department_name 部门名称
@params {String} project_id 项目id
*/
val register: (UTSJSONObject) -> Unit = { params: UTSJSONObject ->
	val context = UTSAndroid.getAppContext() as Application
	var obj_params = JSONObject()
	var param = params.toMap()
		param.forEach { item: Any?, key: String ->
			if (item is String) {
				// Every value handed to init ends up as a string; String values go in unchanged.
				obj_params.put(key, item)
			} else {
				// Any value that is not a String is stored as its toString() text, so numbers and
				// booleans reach the SDK as strings and a null value becomes the text "null".
				obj_params.put(key, item.toString())
			}
		}
	YeefxDataAPI.init(context, obj_params)
	console.log("易分析初始化")
}

/*上报埋点事件
	@param {String} event_type  'phoneapp'手机端 /'webpage'网页端
	@param {String} operate_type  'pageView'浏览，'click'点击  
	@param {Object} event_params eg:'number,name'
*/
val trackEvent: (String, String, String, UTSJSONObject) -> Unit = { event_type: String, operate_type: String, operate_target: String, event_params: UTSJSONObject ->
	val obj_event_params = JSONObject()
	var param = event_params.toMap()
		param.forEach { item: Any?, key: String ->
			if (item is String) {
				obj_event_params.put(key, item)
			} else {
				// Same flattening as in register: every property reaches trackEvent as a string,
				// and null becomes "null".
				obj_event_params.put(key, item.toString())
			}
		}
	YeefxDataAPI.getInstance().trackEvent(event_type, operate_type, operate_target, obj_event_params)
}


/*上报政务服务事件
	@param {String} gov_category  1.栏目；2.频道
	@param {String} gov_target  栏目/频道名称
	@param {String} gov_step  #newset/#mostpop
	@param {Object} event_params eg:'number,name'
*/
val trackGov: (String, String, String, UTSJSONObject) -> Unit = { gov_category: String, gov_target: String, gov_step: String, event_params: UTSJSONObject ->
	val obj_event_params = JSONObject()
	var param = event_params.toMap()
		param.forEach { item: Any?, key: String ->
			if (item is String) {
				obj_event_params.put(key, item)
			} else {
				// Same flattening as in register: gov properties are all strings, and null becomes
				// "null".
				obj_event_params.put(key, item.toString())
			}
		}
	YeefxDataAPI.getInstance().trackGov(gov_category, gov_target, gov_step, obj_event_params)
}

/*进入页面埋点事件
	@param {String} page_url  网页地址
	@param {String} page_title  页面标题
*/
val trackPage: (String, String) -> Unit = { page_url: String, page_title: String ->
	YeefxDataAPI.getInstance().trackPage(page_url, page_title)
}

/*跟踪页面内容
	@param {String} page_url  网页地址
	@param {string} page_node_id  页面节点id
	@param {string} content_id  内容id
	@param {string} content_title  内容标题
	@param {string} content_editor  内容编辑
	@param {Object} content_pubtime eg:2023-05-12 17:05:00
*/
val trackContent: (String, String, String, String, String, String) -> Unit = { page_url: String, page_node_id: String, content_id: String, content_title: String, content_editor: String, content_pubtime: String ->
	YeefxDataAPI.getInstance().trackContent(page_url, page_node_id, content_id, content_title, content_editor, content_pubtime)
	console.log("页面标题111")
}

/**
* 用户初始跟踪
* @param {Object} event_params eg:'number,name'
*/
val trackUserSet: (UTSJSONObject) -> Unit = { event_params: UTSJSONObject ->
	val obj_event_params = JSONObject()
	var param = event_params.toMap()
		param.forEach { item: Any?, key: String ->
			if (item is String) {
				obj_event_params.put(key, item)
			} else {
				// Same flattening as in register: user properties are all strings, and null
				// becomes "null".
				obj_event_params.put(key, item.toString())
			}
		}
	YeefxDataAPI.getInstance().trackUserSet(obj_event_params)
}

/*给登录用户与设备id绑定
*/
val getUserCookie: () -> String = {
	YeefxDataAPI.getInstance().getUserCookie()
}


/**
	* 禁用埋点
*/
val setStopTrack: () -> Unit = {
	YeefxDataAPI.getInstance().setUserStopTrack()
}


/**
	* 启用埋点
*/
val setStartTrack: () -> Unit = {
	YeefxDataAPI.getInstance().setUserStartTrack()
}

/**
 * This is the only call path to YeefxDataAPI.init in this file; every other wrapper goes straight
 * to getInstance().
 */
fun registerByJs(params: UTSJSONObject) {
	register(params)
}

/**
 * eventCate is passed as operate_type and eventName as operate_target.
 */
fun trackEventByJs(eventType: String, eventCate: String, eventName: String, properties: UTSJSONObject) {
	trackEvent(eventType, eventCate, eventName, properties)
}

/**
 * eventCate maps to gov_category, eventName to gov_target and eventStep to gov_step.
 */
fun trackGovByJs(eventCate: String, eventName: String, eventStep: String, properties: UTSJSONObject) {
	trackGov(eventCate, eventName, eventStep, properties)
}

fun trackPageByJs(pageUrl: String, pageTitle: String) {
	trackPage(pageUrl, pageTitle)
}

/**
 * contentUrl is passed as page_url; all six are strings, so only their order ties them to
 * trackContent's parameters.
 */
fun trackContentByJs(contentUrl: String, contentNodeId: String, contentId: String, contentTitle: String, contentEditor: String, contentPubtime: String) {
	trackContent(contentUrl, contentNodeId, contentId, contentTitle, contentEditor, contentPubtime)
}

fun trackUserSetByJs(properties: UTSJSONObject) {
	trackUserSet(properties)
}

/**
 * Returns the SDK's getUserCookie() value unchanged.
 */
fun getUserCookieByJs(): String {
	return getUserCookie()
}

fun setStopTrackByJs() {
	setStopTrack()
}

fun setStartTrackByJs() {
	setStartTrack()
}
