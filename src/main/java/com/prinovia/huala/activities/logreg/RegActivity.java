package com.prinovia.huala.activities.logreg;

/**
 * Register, opened by LoginActivity's btn_reg. It is the same phone step as MsgLogActivity:
 * YzmForRegActivity then sends a register code, and logging in with it creates the account.
 */
public class RegActivity extends MsgLogActivity {
}
