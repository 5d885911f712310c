package com.jaltelio.QDReader.ui;

/**
 * The chapter buy screen's last known balance; waitingRecharge is set while a recharge started
 * there may still arrive.
 */
final class BalanceInfo {
	int balance;
	boolean waitingRecharge;
}
