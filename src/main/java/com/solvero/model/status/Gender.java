/*
 * Member genders with a code and label; fromCode maps 1, 2 and 3 and sends every other code to
 * UNKNOW, and toString returns the code.
 */
package com.solvero.model.status;

/**
 * 成员性别
 *1：男2：女
 */
public enum Gender {
 UNKNOW(-1,"未知"),
 MALE(1,"男"),
 FEMALE(2,"女"),
 SECRECY(3,"保密");
 private Gender(int code, String label) {
  this.code = code;
  this.label = label;
 }
 public final int code;
 public final String label;
 
 public static Gender fromCode(int code) {
  switch (code) {
  case 1:
   return MALE;
  case 2:
   return FEMALE; 
  case 3:
   return SECRECY; 
  default:
   return UNKNOW;
  }
 }
 @Override
 public String toString() {
  return String.valueOf(code);
 }
}
