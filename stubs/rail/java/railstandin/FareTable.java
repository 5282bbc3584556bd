package railstandin;

/** Adult general-quota fares per class, worked out from the distance travelled and the train type. */
public class FareTable {

    /** The parts of one fare, in whole rupees. */
    public static class Fare {
        public int baseFare;
        /** Reservation charge. */
        public int railwayCharges;
        /** Superfast charge. */
        public int otherCharges;
        /** Meals included in Rajdhani and Shatabdi fares. */
        public int cateringCharges;
        /** GST on AC classes. */
        public int serviceCharge;

        public int total() {
            return baseFare + railwayCharges + otherCharges + cateringCharges + serviceCharge;
        }
    }

    /** The fare for class code cls over km kilometres, or null for a class the table does not know. */
    public static Fare of(Train train, String cls, int km) {
        double perKm;
        int reservation;
        int superfast;
        int meals;
        switch (cls) {
            case "1A": perKm = 2.9; reservation = 60; superfast = 75; meals = 420; break;
            case "2A": perKm = 1.75; reservation = 50; superfast = 45; meals = 350; break;
            case "3A": perKm = 1.2; reservation = 40; superfast = 45; meals = 300; break;
            case "EC": perKm = 2.1; reservation = 60; superfast = 75; meals = 280; break;
            case "CC": perKm = 1.0; reservation = 40; superfast = 45; meals = 200; break;
            case "SL": perKm = 0.45; reservation = 20; superfast = 30; meals = 0; break;
            case "2S": perKm = 0.3; reservation = 15; superfast = 15; meals = 0; break;
            default: return null;
        }
        boolean premium = "Rajdhani".equals(train.type) || "Shatabdi".equals(train.type) || "Duronto".equals(train.type);
        Fare fare = new Fare();
        // Short trips are charged as at least 50 km.
        fare.baseFare = (int) Math.round(perKm * Math.max(km, 50));
        fare.railwayCharges = reservation;
        fare.otherCharges = "Mail/Express".equals(train.type) ? 0 : superfast;
        fare.cateringCharges = premium ? meals : 0;
        boolean ac = !cls.equals("SL") && !cls.equals("2S");
        fare.serviceCharge = ac ? (int) Math.round(0.05 * (fare.baseFare + fare.railwayCharges + fare.otherCharges)) : 0;
        return fare;
    }
}
