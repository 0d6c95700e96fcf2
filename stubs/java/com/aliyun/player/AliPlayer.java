// Stand-in for the Aliyun player (see IPlayer).
package com.aliyun.player;

public interface AliPlayer extends IPlayer {
}
