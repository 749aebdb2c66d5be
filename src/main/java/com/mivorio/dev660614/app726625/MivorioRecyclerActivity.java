/*
 * Reads the screen names from activity_000_classes whenever needed and shows them in a
 * ColumnGridLayoutManager grid that starts from two columns. A tap goes from EntryHolder through
 * onItemClick to Navigator.launch with an explicit intent built from the same name, so order,
 * labels and targets always agree.
 */
package com.mivorio.dev660614.app726625;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The dashboard: a grid of the screens named in activity_000_classes, each labelled as the
 * manifest labels it, opened through Navigator.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity implements ItemClickListener {
  protected DetachingRecyclerView recyclerView;

  public String[] getDashboardActivityNames() {
    // Read again on every call, including each getItemCount, so the list always matches the
    // resources.
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  public String[] getActivityClasses() {
    return getDashboardActivityNames();
  }

  @Override
  protected void setContentLayout() {
    setContentView(R.layout.dashboard_main);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Called after super.onCreate, once the theme's action bar and the content exist.
    setupActionBar();
    recyclerView = findViewById(R.id.recycler);
    recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
    recyclerView.setAdapter(new EntryAdapter(this));
  }

  private Intent entryIntent(int position) {
    // The app package plus the listed name, such as Gallery120875; the same intent serves for the
    // label and the launch.
    return new Intent().setComponent(
        new ComponentName(this, getPackageName() + "." + getDashboardActivityNames()[position]));
  }

  @Override
  public void onItemClick(int position) {
    Navigator.launch(this, entryIntent(position));
  }

  private static final class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.EntryHolder> {
    private final MivorioRecyclerActivity activity;

    EntryAdapter(MivorioRecyclerActivity activity) {
      this.activity = activity;
    }

    @Override
    public int getItemCount() {
      return activity.getDashboardActivityNames().length;
    }

    @Override
    public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false);
      return new EntryHolder((TextView) view);
    }

    @Override
    public void onBindViewHolder(EntryHolder holder, int position) {
      PackageManager packageManager = activity.getPackageManager();
      try {
        // The manifest's label for the target, for example "Gallery" for Gallery120875, as
        // DashboardTest sees.
        holder.label.setText(packageManager.getActivityInfo(
            activity.entryIntent(position).getComponent(), 0).loadLabel(packageManager));
      } catch (PackageManager.NameNotFoundException e) {
        // A name the manifest lacks shows the raw array entry instead of failing.
        holder.label.setText(activity.getDashboardActivityNames()[position]);
      }
    }

    final class EntryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      final TextView label;

      EntryHolder(TextView label) {
        super(label);
        this.label = label;
        // The whole entry view is the click target.
        label.setOnClickListener(this);
      }

      @Override
      public void onClick(View v) {
        // The position at click time, which indexes the same array the binding used.
        activity.onItemClick(getAdapterPosition());
      }
    }
  }
}
