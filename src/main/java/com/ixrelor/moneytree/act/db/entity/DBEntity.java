package com.ixrelor.moneytree.act.db.entity;

public abstract class DBEntity {
}
