package unnamed;

public class ElapsedTimeMark {
}
