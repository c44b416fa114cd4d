/*
 * Declares no members of its own, so an instance carries only the state it inherits from
 * BaseReturn.
 */
package com.calletro.card.lingqi.app.android.entity;

public class GetLoanRequestReturn extends BaseReturn {

}
