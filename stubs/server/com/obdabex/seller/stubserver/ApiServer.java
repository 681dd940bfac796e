// Stand-in for the app's backend API (the calls of com.obdabex.seller.apis.Api), written for this project.
// Serves figures computed at request time from seed.json on 127.0.0.1.
package com.obdabex.seller.stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

public class ApiServer {

    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    static class Dated {
        Integer daysAgo, monthsAgo, day;
        transient LocalDate date;
    }

    static class User {
        int userId;
        String userName, userEmail, password, token;
    }

    static class Client {
        int sellerId;
        String sellerName, sellerImage;
    }

    static class Product {
        int productId, batchNumber, productStock, manufacturedDaysAgo, expiresInDays;
        String productName, productFlavor, productSize;
        double productLiters, productPrice;
    }

    static class Invoice extends Dated {
        int sellerId;
        String invoiceNumber, status;
        double paidAmount;
    }

    static class Sale extends Dated {
        int saleId, batchNumber, quantity;
        double discount, price;
        String invoiceNumber;
        transient Product product;
        transient Invoice invoice;
    }

    static class Exchange extends Dated {
        int sellerId, batchNumber, quantity;
        transient Product product;
    }

    static class Production extends Dated {
        int batchNumber, quantity;
        transient Product product;
    }

    static class Seed {
        List<User> users;
        List<Client> clients;
        List<Product> products;
        List<Invoice> invoices;
        List<Sale> sales;
        List<Exchange> exchanges;
        List<Production> production;
    }

    static class CustomerReport {
        double totalSales;
        Map<String, Map<String, Integer>> quantities = new TreeMap<>();
    }

    private final HttpServer server;
    private Seed data;

    private ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        reset();
        server.start();
    }

    public static ApiServer start() {
        try {
            return new ApiServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void reset() {
        try (Reader reader = new InputStreamReader(ApiServer.class.getClassLoader().getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        LocalDate today = LocalDate.now();
        List<Dated> dated = new ArrayList<>(data.invoices);
        dated.addAll(data.sales);
        dated.addAll(data.exchanges);
        dated.addAll(data.production);
        for (Dated d : dated) {
            if (d.daysAgo != null) {
                d.date = today.minusDays(d.daysAgo);
            } else {
                YearMonth ym = YearMonth.from(today).minusMonths(d.monthsAgo);
                int last = d.monthsAgo == 0 ? Math.max(1, today.getDayOfMonth() - 1) : ym.lengthOfMonth();
                d.date = ym.atDay(Math.min(d.day, last));
            }
        }
        for (Sale s : data.sales) {
            s.product = product(s.batchNumber);
            s.invoice = data.invoices.stream().filter(i -> i.invoiceNumber.equals(s.invoiceNumber)).findFirst().orElseThrow();
        }
        data.exchanges.forEach(e -> e.product = product(e.batchNumber));
        data.production.forEach(p -> p.product = product(p.batchNumber));
    }

    private void handle(HttpExchange ex) throws IOException {
        Object result;
        int code = 200;
        try {
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            synchronized (this) {
                result = route(ex.getRequestMethod(), path, q);
            }
        } catch (Exception e) {
            code = 500;
            result = error("Erro no servidor: " + e.getMessage());
        }
        byte[] body = result instanceof byte[] bytes ? bytes : GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", result instanceof byte[] ? "application/pdf" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Object route(String method, String path, Map<String, String> q) throws IOException {
        if (path.equals("login")) {
            for (User u : data.users) {
                if (u.userEmail.equalsIgnoreCase(q.getOrDefault("email", "").trim()) && u.password.equals(q.get("password"))) {
                    return ok("Login realizado com sucesso", "user", map("userId", u.userId, "userName", u.userName, "userEmail", u.userEmail, "token", u.token));
                }
            }
            return error("E-mail ou senha inválidos");
        }
        if (data.users.stream().noneMatch(u -> u.token.equals(q.get("token")))) {
            return error("Token inválido");
        }
        LocalDate today = LocalDate.now();
        YearMonth now = YearMonth.from(today);
        YearMonth ym = q.containsKey("month")
                ? YearMonth.of(q.containsKey("year") ? Integer.parseInt(q.get("year")) : now.getYear(), Integer.parseInt(q.get("month")))
                : now;
        String[] p = path.split("/");

        if (method.equals("DELETE") && p.length == 2 && p[0].equals("sales")) {
            int saleId = Integer.parseInt(p[1]);
            return data.sales.removeIf(s -> s.saleId == saleId) ? ok("Venda excluída com sucesso") : error("Venda não encontrada");
        }
        if (method.equals("DELETE") && p.length == 3 && path.startsWith("warehouse/batches/")) {
            int batch = Integer.parseInt(p[2]);
            return data.products.removeIf(x -> x.batchNumber == batch)
                    ? ok("Lote excluído com sucesso", "products", warehouse()) : error("Lote não encontrado");
        }
        if (p.length == 3 && p[0].equals("invoices") && p[2].equals("sales")) {
            if (data.invoices.stream().noneMatch(i -> i.invoiceNumber.equals(p[1]))) {
                return error("Fatura não encontrada");
            }
            return ok(null, "orders", data.sales.stream().filter(s -> s.invoiceNumber.equals(p[1])).map(this::order).collect(Collectors.toList()));
        }

        List<Sale> todaySales = data.sales.stream().filter(s -> s.date.equals(today)).collect(Collectors.toList());
        List<Exchange> todayExchanges = data.exchanges.stream().filter(e -> e.date.equals(today)).collect(Collectors.toList());
        switch (path) {
            case "sales/today":
                return ok(null, "orders", todaySales.stream().map(this::order).collect(Collectors.toList()));
            case "invoices":
                return ok(null, "invoices", data.invoices.stream().sorted((a, b) -> b.date.compareTo(a.date)).map(this::invoice).collect(Collectors.toList()));
            case "sellers":
                return ok(null, "sellers", data.clients.stream()
                        .map(c -> seller(c, sum(data.sales, s -> s.invoice.sellerId == c.sellerId ? total(s) : 0))).collect(Collectors.toList()));
            case "warehouse/products":
                return ok(null, "products", warehouse());
            case "counts":
            case "counts/month":
                return ok(null, "counts", map(
                        "productsSoldVolumeCount", (int) sum(in(data.sales, ym), s -> s.quantity * s.product.productLiters),
                        "salesCount", todaySales.size(),
                        "salesMonthCount", sum(in(data.sales, ym), this::total),
                        "productsTodaySaleValueCount", sum(todaySales, this::total),
                        "productsExchangeVolumeCount", (int) sum(in(data.exchanges, ym), e -> e.quantity * e.product.productLiters),
                        "exchangesCount", todayExchanges.size(),
                        "exchangeMonthCount", sum(in(data.exchanges, ym), this::value),
                        "productsTodayExchangesValueCount", sum(todayExchanges, this::value)));
            case "counts/production":
                return ok(null, "counts", map(
                        "litersInStock", (int) sum(data.products, x -> x.productStock * x.productLiters),
                        "valueInStock", (int) sum(data.products, x -> x.productStock * x.productPrice),
                        "producedPerDay", (int) sum(data.production, x -> x.date.equals(today) ? x.quantity * x.product.productLiters : 0),
                        "producedMonth", (int) sum(in(data.production, now), x -> x.quantity * x.product.productLiters)));
            case "status/daily/exchanges":
                return daily(data.exchanges, now, this::value);
            case "status/daily/sales":
            case "status/daily/sales/month":
                return daily(data.sales, ym, this::total);
            case "status/monthly/exchanges":
                return monthly(data.exchanges, now, this::value, "totalExchanges");
            case "status/monthly/pending":
                return monthly(data.invoices.stream().filter(i -> !i.status.equals("PAID")).collect(Collectors.toList()),
                        now, i -> amount(i) - paid(i), "totalPending");
            case "status/monthly/sales":
            case "status/monthly/sales/month":
                return monthly(data.sales, ym, this::total, "totalSales");
            case "top/customers":
                return ok(null, "sellers", top(data.sales, now, s -> s.invoice.sellerId, this::total, 10).entrySet().stream()
                        .map(e -> seller(e.getKey(), e.getValue())).collect(Collectors.toList()));
            case "top/exchanges":
                return ok(null, "sellers", top(data.exchanges, now, e -> e.sellerId, this::value, 10).entrySet().stream()
                        .map(e -> seller(e.getKey(), e.getValue())).collect(Collectors.toList()));
            case "top/clients/status":
                return ok(null, "clients", top(data.sales, ym, s -> s.invoice.sellerId, this::total, 10).entrySet().stream()
                        .map(e -> map("sellerId", e.getKey().sellerId, "sellerName", e.getKey().sellerName, "sellerImage", e.getKey().sellerImage,
                                "sales", String.format(Locale.ROOT, "%.2f", e.getValue()),
                                "invoicesPagas", invoiceCount(e.getKey(), "PAID"),
                                "invoicesPendentes", invoiceCount(e.getKey(), "PENDING"),
                                "invoicesVencidas", invoiceCount(e.getKey(), "EXPIRED")))
                        .collect(Collectors.toList()));
            case "reports/monthly/data":
                return reportData(now);
            case "reports/monthly":
                return "pdf".equals(q.get("format")) ? pdf(now) : error("Formato não suportado");
            default:
                return error("Rota não encontrada");
        }
    }

    private Object reportData(YearMonth ym) {
        Map<String, CustomerReport> customers = new TreeMap<>();
        Map<String, Set<String>> flavors = new TreeMap<>();
        for (Sale s : in(data.sales, ym)) {
            CustomerReport c = customers.computeIfAbsent(client(s.invoice.sellerId).sellerName, k -> new CustomerReport());
            c.totalSales = round(c.totalSales + total(s));
            c.quantities.computeIfAbsent(s.product.productFlavor, k -> new TreeMap<>()).merge(s.product.productSize, s.quantity, Integer::sum);
            flavors.computeIfAbsent(s.product.productFlavor, k -> new TreeSet<>()).add(s.product.productSize);
        }
        return ok(null, "customers", customers, "activeFlavorsAndSizes", flavors);
    }

    private byte[] pdf(YearMonth ym) throws IOException {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.beginText();
                cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                cs.setLeading(18);
                cs.newLineAtOffset(50, 740);
                cs.showText("Relatório mensal de vendas - " + monthName(ym) + " " + ym.getYear());
                cs.newLine();
                for (Map.Entry<Client, Double> e : top(data.sales, ym, s -> s.invoice.sellerId, this::total, Integer.MAX_VALUE).entrySet()) {
                    cs.showText(e.getKey().sellerName + ": R$ " + String.format(Locale.ROOT, "%.2f", e.getValue()));
                    cs.newLine();
                }
                cs.endText();
            }
            doc.save(out);
            return out.toByteArray();
        }
    }

    private <T extends Dated> Object daily(List<T> list, YearMonth ym, ToDoubleFunction<T> value) {
        Map<Integer, Double> byDay = new TreeMap<>();
        in(list, ym).forEach(t -> byDay.merge(t.date.getDayOfMonth(), value.applyAsDouble(t), Double::sum));
        List<Object> status = new ArrayList<>();
        byDay.forEach((d, v) -> status.add(map("day", String.valueOf(d), "totalSales", String.format(Locale.ROOT, "%.2f", v))));
        return ok(null, "status", status);
    }

    private <T extends Dated> Object monthly(List<T> list, YearMonth end, ToDoubleFunction<T> value, String key) {
        List<Object> status = new ArrayList<>();
        for (int i = 5; i >= 0; i--) {
            YearMonth m = end.minusMonths(i);
            status.add(map("month", monthName(m), key, String.format(Locale.ROOT, "%.2f", sum(in(list, m), value))));
        }
        return ok(null, "status", status);
    }

    /** Clients ranked by value in the month, highest first. */
    private <T extends Dated> Map<Client, Double> top(List<T> list, YearMonth ym, ToIntFunction<T> clientId, ToDoubleFunction<T> value, int limit) {
        Map<Integer, Double> totals = new HashMap<>();
        in(list, ym).forEach(t -> totals.merge(clientId.applyAsInt(t), value.applyAsDouble(t), Double::sum));
        Map<Client, Double> result = new LinkedHashMap<>();
        totals.entrySet().stream().sorted(Map.Entry.<Integer, Double>comparingByValue().reversed()).limit(limit)
                .forEach(e -> result.put(client(e.getKey()), round(e.getValue())));
        return result;
    }

    private List<Object> warehouse() {
        LocalDate today = LocalDate.now();
        return data.products.stream().filter(x -> x.productStock > 0).map(x -> map(
                "productId", x.productId, "productName", x.productName, "productFlavor", x.productFlavor,
                "productSize", x.productSize, "productLiters", x.productLiters, "productPrice", x.productPrice,
                "batchNumber", x.batchNumber, "productStock", x.productStock,
                "productManufacture", today.minusDays(x.manufacturedDaysAgo).format(DATE),
                "productExpire", today.plusDays(x.expiresInDays).format(DATE))).collect(Collectors.toList());
    }

    private Object order(Sale s) {
        Product x = s.product;
        LocalDate today = LocalDate.now();
        return map("saleId", s.saleId, "productName", x.productName, "productSize", x.productSize,
                "productExpire", today.plusDays(x.expiresInDays).format(DATE), "saleQuantity", s.quantity,
                "salePrice", total(s), "createdAt", s.date.format(DATE));
    }

    private Object invoice(Invoice i) {
        Client c = client(i.sellerId);
        return map("invoiceNumber", i.invoiceNumber, "invoiceAmount", amount(i), "invoicePaidAmount", paid(i),
                "invoiceRemainingAmount", round(amount(i) - paid(i)), "invoiceStatus", i.status,
                "sellerId", c.sellerId, "sellerName", c.sellerName);
    }

    private Object seller(Client c, double total) {
        return map("sellerId", c.sellerId, "sellerName", c.sellerName, "sellerImage", c.sellerImage, "total", round(total));
    }

    private double total(Sale s) {
        return round(s.quantity * s.price - s.discount);
    }

    private double value(Exchange e) {
        return round(e.quantity * e.product.productPrice);
    }

    private double amount(Invoice i) {
        return sum(data.sales, s -> s.invoiceNumber.equals(i.invoiceNumber) ? total(s) : 0);
    }

    private double paid(Invoice i) {
        return i.status.equals("PAID") ? amount(i) : i.paidAmount;
    }

    private int invoiceCount(Client c, String status) {
        return (int) data.invoices.stream().filter(i -> i.sellerId == c.sellerId && i.status.equals(status)).count();
    }

    private Client client(int id) {
        return data.clients.stream().filter(c -> c.sellerId == id).findFirst().orElseThrow();
    }

    private Product product(int batch) {
        return data.products.stream().filter(x -> x.batchNumber == batch).findFirst().orElseThrow();
    }

    private static <T extends Dated> List<T> in(List<T> list, YearMonth ym) {
        return list.stream().filter(t -> YearMonth.from(t.date).equals(ym)).collect(Collectors.toList());
    }

    private static <T> double sum(List<T> list, ToDoubleFunction<T> f) {
        return round(list.stream().mapToDouble(f).sum());
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String monthName(YearMonth ym) {
        return ym.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(String message, Object... payload) {
        Map<String, Object> m = map("error", false, "message", message);
        m.putAll(map(payload));
        return m;
    }

    private static Map<String, Object> error(String message) {
        return map("error", true, "message", message);
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return m;
    }
}
