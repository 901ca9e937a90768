package com.solvero.lpaiche.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvero.util.Logger;

import org.xutils.x;

/**
 * 所有Fragment的父类，负责视图注入和生命周期的日志输出
 */
public abstract class BaseFragment extends Fragment {

  /**
   * Records whether the view came from the injecting path in onCreateView(LayoutInflater...); if not,
   * injection runs against the existing view in onViewCreated(View, Bundle), so fields are bound exactly once.
   */
  private boolean viewInjected = false;

  // 默认图片
  public static String defaultImage = "default_image";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Logger.fragmentLogger.warn("onCreateView");
    viewInjected = true;
    // Inflates the layout from the subclass's @ContentView and binds its @ViewInject fields.
    return x.view()
        .inject(this, inflater, container);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    Logger.fragmentLogger.warn("onAttach");
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Logger.fragmentLogger.warn("onViewCreated");
    if (!viewInjected) {
      x.view()
          .inject(this, getView());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.fragmentLogger.warn("onCreate");
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Logger.fragmentLogger.warn("onActivityCreated");
  }

  @Override public void onStart() {
    super.onStart();
    Logger.fragmentLogger.warn("onStart");
  }

  @Override public void onResume() {

    super.onResume();
    // The paired calls with the class name bracket the resume/pause span for each fragment; onPause()
    // must call the matching method with the same name.
    com.a.a.b_2.a(getClass().getName());
    Logger.fragmentLogger.warn("onResume");
  }

  @Override
  public void onPause() {
    super.onPause();
    com.a.a.b_2.b(getClass().getName());
    Logger.fragmentLogger.warn("onPause");
  }

  @Override public void onStop() {
    super.onStop();
    Logger.fragmentLogger.warn("onStop");
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    Logger.fragmentLogger.warn("onDestroyView");
  }

  @Override public void onDestroy() {
    super.onDestroy();
    Logger.fragmentLogger.warn("onDestroy");
  }

  @Override public void onDetach() {
    super.onDetach();
    Logger.fragmentLogger.warn("onDetach");
  }
}
