package unnamed;

public class DraggableRowClickListener {
}
