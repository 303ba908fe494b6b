package com.ixrelor.moneytree.bean.events;

/**
 * 任务栏的状态变化
 */
public class UpdateTaskEvent {
}
