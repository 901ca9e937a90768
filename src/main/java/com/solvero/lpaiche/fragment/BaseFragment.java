package com.solvero.lpaiche.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.b.h;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvero.util.Logger;

import org.xutils.x;

/**
 * 所有Fragment的父类，负责视图注入和生命周期的日志输出
 */
public abstract class BaseFragment extends h {

  /**
   * Records whether the view came from the injecting path in a(LayoutInflater...); if not,
   * injection runs against the existing view in a(View, Bundle), so fields are bound exactly once.
   */
  private boolean viewInjected = false;

  // 默认图片
  public static String defaultImage = "default_image";

  @Override
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Logger.primaryLogger.warn("onCreateView");
    viewInjected = true;
    // Inflates the layout from the subclass's @ContentView and binds its @ViewInject fields.
    return x.view()
        .inject(this, inflater, container);
  }

  @Override public void a(Context context) {
    super.a(context);
    Logger.primaryLogger.warn("onAttach");
  }

  @Override public void a(View view, Bundle savedInstanceState) {
    super.a(view, savedInstanceState);
    Logger.primaryLogger.warn("onViewCreated");
    if (!viewInjected) {
      x.view()
          .inject(this, h());
    }
  }

  @Override
  public void c(Bundle savedInstanceState) {
    super.c(savedInstanceState);
    Logger.primaryLogger.warn("onCreate");
  }

  @Override public void d(Bundle savedInstanceState) {
    super.d(savedInstanceState);
    Logger.primaryLogger.warn("onActivityCreated");
  }

  @Override public void i() {
    super.i();
    Logger.primaryLogger.warn("onStart");
  }

  @Override public void j() {

    super.j();
    // The paired calls with the class name bracket the resume/pause span for each fragment; k()
    // must call the matching method with the same name.
    com.a.a.b_2.a(getClass().getName());
    Logger.primaryLogger.warn("onResume");
  }

  @Override
  public void k() {
    super.k();
    com.a.a.b_2.b(getClass().getName());
    Logger.primaryLogger.warn("onPause");
  }

  @Override public void l() {
    super.l();
    Logger.primaryLogger.warn("onStop");
  }

  @Override public void m() {
    super.m();
    Logger.primaryLogger.warn("onDestroyView");
  }

  @Override public void n() {
    super.n();
    Logger.primaryLogger.warn("onDestroy");
  }

  @Override public void p() {
    super.p();
    Logger.primaryLogger.warn("onDetach");
  }
}
