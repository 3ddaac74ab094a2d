/*
 * Shows a list of purchase products in a RecyclerView, with each row bound through VipItemBinding,
 * and tracks one selected row by index. setProducts replaces the list and redraws it. Tapping a
 * different row moves selectedIndex, tells the registered listener and redraws every row so the
 * highlight follows. setCountdownSeconds stores a remaining-seconds value that bindProduct prints
 * as minutes and seconds on rows whose product is PERMANENT, and getSelectedProduct reads the
 * selected index back for callers.
 */
package com.example.liusheng.metronome.appBase;

import app.util.NumberDoubler;

import app.binding.VipItemBinding;

import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velrania.pay.base.enums.IAPDurationType;
import com.velrania.pay.base.product.IAPProductResult;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter {

    /**
     * Raw list whose elements are cast to IAPProductResult on read; null counts as zero rows.
     */
    private List products;
    /**
     * Index of the highlighted row; it starts at the first row and changes only when a row is
     * tapped.
     */
    private int selectedIndex = 0;
    private OnProductSelectedListener listener;

    private long countdownSeconds = 0;

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VipItemBinding binding = VipItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ProductViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProduct((ProductViewHolder) holder, position);
    }


    public void setProducts(List products) {
        this.products = products;
        notifyDataSetChanged();
    }

    public void setOnProductSelectedListener(OnProductSelectedListener listener) {
        this.listener = listener;
    }

    public IAPProductResult getSelectedProduct() {
        if (products != null && !products.isEmpty() && selectedIndex >= 0 && selectedIndex < products.size()) {
            return (IAPProductResult) products.get(selectedIndex);
        }
        return null;
    }

    /**
     * Only position 0 is rebound, so the new countdown shows on the first row alone until other
     * rows rebind for another reason.
     */
    public void setCountdownSeconds(long seconds) {
        this.countdownSeconds = seconds;
        notifyItemChanged(0);
    }

    public interface OnProductSelectedListener {
        void onProductSelected(IAPProductResult product);
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    public void bindProduct(ProductViewHolder holder, int position) {
        IAPProductResult product = (IAPProductResult) products.get(position);
        holder.itemView.setOnClickListener(v -> {
            // The index is looked up when the row is clicked, not captured at bind time, because
            // the list may have been replaced since then; a product no longer in the list falls
            // back to row 0.
            int realPosition = products.indexOf(product);
            if (realPosition < 0) realPosition = 0;
            Log.d("LZzz!APP", "点击了：" + product.getTitle() + " " + selectedIndex);
            // Tapping the row that is already selected does nothing, so the listener fires only
            // when the selection really changes.
            if (realPosition != selectedIndex) {
                selectedIndex = realPosition;
                if (listener != null) listener.onProductSelected(product);
                notifyDataSetChanged();
            }
        });
        holder.binding.setVip(selectedIndex == position);
        holder.binding.setProduct(product);
        holder.binding.originalPriceText.setText(NumberDoubler.doubleAndFormat(product.getPayPrice()) + product.getCurrencySymbol());
        // The strike-through bit is ORed into the existing flags, so other flags are kept and
        // rebinding the same holder leaves the result unchanged.
        holder.binding.originalPriceText.setPaintFlags(holder.binding.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        if (product.getIapDurationType() == IAPDurationType.PERMANENT) {
            holder.binding.timeLayout.setVisibility(View.VISIBLE);
            holder.binding.permanentLayout.setVisibility(View.VISIBLE);

            // 显示倒计时
            if (countdownSeconds > 0) {
                // For example, 125 seconds gives 2 and 5, shown as 02 and 05; when the value is 0
                // both texts keep whatever they showed before.
                long minutes = countdownSeconds / 60;
                long seconds = countdownSeconds % 60;
                holder.binding.minuteText.setText(String.format("%02d", minutes));
                holder.binding.secondText.setText(String.format("%02d", seconds));
            }
        } else {
            // Both layouts are hidden again here because a recycled holder may have shown them for
            // a permanent product.
            holder.binding.timeLayout.setVisibility(View.GONE);
            holder.binding.permanentLayout.setVisibility(View.GONE);
        }
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        VipItemBinding binding;

        public ProductViewHolder(VipItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
