/*
 * Command identifiers; their names travel as CommandId and are parsed back with valueOf.
 */
package com.normenia.leocontroller.send;

public enum RequestType {

	ServerDiscovery,
	
	HeartBeat,
	WlanConfig,
	
	OpenRemoteDesktop,
	CloseRemoteDesktop,
	
	OpenRemoteVideo,
	CloseRemoteVideo,
	Move,
	Dance,
	
	EnglishLesson,
	MainCmd,
	Game,
	UserManager,
	code,
	
	Stage,
	
	SDK,
	
	SDKAction,
	SDKSpeak
}
