/*
 * Kinds of reply a received message can carry; HandlerFactory creates handlers only for
 * ServerDiscoveryResponse and RobotInfo.
 */
package com.normenia.leocontroller.receive;

public enum ResponseType {
	ServerDiscoveryResponse,
	HeartBeatResponse,
	WlanConfigResponse,
	
	OpenRemoteDesktopResponse,
	CloseRemoteDesktopResponse,
	
	OpenRemoteVideoResponse,
	CloseRemoteVideoResponse,
	MoveResponse,
	DanceList,
	DanceResponse,
	EnglishLessonResponse,
	
	RobotInfo,
	StageResponse,
	
	SDKActionResponse,
	SDKSpeakResponse,
}
