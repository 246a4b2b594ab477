package unnamed;

/**
 * Receives path-building steps as float coordinates: move, arc, quadratic curve and circle.
 */
public interface PathSegments {
  void moveTo(float x, float y);

  void arcTo(float startX, float startY, float offsetX, float offsetY, float angle);

  void quadTo(float x1, float y1, float x2, float y2);

  void addCircle(float x, float y, float radius);
}
