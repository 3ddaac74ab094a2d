/*
 * Single setup hook that AnalyticsHub invokes on each loaded provider.
 */
package app.analytics;

interface Initializable {
  void initialize();
}
