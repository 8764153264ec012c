package com.google.example.games.basegameutils;

/**
 * Stand-in for the Play Games sign-in scaffolding of a Cocos2d-x activity. The Cocos engine is
 * not rebuilt, so this is the plain Activity scaffolding of BaseGameActivity.
 */
public abstract class BaseGameCocosActivity extends BaseGameActivity {
}
