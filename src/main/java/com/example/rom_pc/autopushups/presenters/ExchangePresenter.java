/*
 * Exchange screen presenter that adds no members beyond its contract base class.
 */
package com.example.rom_pc.autopushups.presenters;

import com.example.rom_pc.autopushups.contract.ExchangeContract;

public class ExchangePresenter extends ExchangeContract.Presenter {
}
