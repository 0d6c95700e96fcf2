// Stand-in for the Aliyun player (see IPlayer): what went wrong.
package com.aliyun.player.bean;

public class ErrorInfo {
}
